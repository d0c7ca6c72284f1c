/*
 * Builds one Hibernate SessionFactory for the class over an in-memory H2 database, with the schema
 * created from the four annotated entities and current sessions bound to the thread, and saves
 * Customer.sample into it. The first test gets CustomerFinder from template-context.xml and checks
 * that the associations named by the Template passed to find are initialized when the call
 * returns, while an empty template leaves them lazy. The second test writes Hibernate proxies
 * through roundTrip and checks what comes back.
 */
package com.privilia.hessian.util;

import static com.privilia.hessian.util.PriviliaSerializerFactoryTest.roundTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privilia.hessian.annotation.HessianService;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.dialect.H2Dialect;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Templates on real Hibernate lazy associations: LoadTemplateInterceptor loads them on the server,
 * PriviliaSerializerFactory writes the proxies.
 */
public class HibernateTemplateTest {

	public interface CustomerFinder {
		Customer find(Long id, Template template);
	}

	@HessianService(value = "customerFinder", interfaceClass = CustomerFinder.class)
	public static class CustomerFinderImpl implements CustomerFinder {
		public Customer find(Long id, Template template) {
			// Does no fetching of its own, only a get by id on the thread's current session, so
			// any initialization of named associations has to happen around this call.
			return (Customer) sessionFactory.getCurrentSession().get(Customer.class, id);
		}
	}

	private static SessionFactory sessionFactory;

	@BeforeClass
	public static void createData() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so rows saved here outlive the session closed below; the thread session context makes
		// getCurrentSession return the one session bound to the calling thread.
		sessionFactory = new Configuration().setProperty(Environment.DIALECT, H2Dialect.class.getName())
				.setProperty(Environment.URL, "jdbc:h2:mem:template;DB_CLOSE_DELAY=-1")
				.setProperty(Environment.HBM2DDL_AUTO, "create")
				.setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread")
				.addAnnotatedClass(Party.class).addAnnotatedClass(Customer.class).addAnnotatedClass(Order.class).addAnnotatedClass(Item.class)
				.buildSessionFactory();
		Customer customer = Customer.sample();
		Order order = customer.orders.iterator().next();
		Session session = sessionFactory.openSession();
		session.beginTransaction();
		// Ids are set by hand and rows are saved so that each many-to-one target comes before its
		// referrer: customer 3, then 2, then 1, then the order and its item.
		for (Object entity : new Object[] { customer.parent.parent, customer.parent, customer, order,
				order.items.iterator().next() }) {
			session.save(entity);
		}
		session.getTransaction().commit();
		session.close();
	}

	@AfterClass
	public static void close() {
		sessionFactory.close();
	}

	@Test
	public void interceptorLoadsWhatTheTemplateNames() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("template-context.xml");
		CustomerFinder finder = context.getBean(CustomerFinder.class);
		// The test and the finder share this thread-bound session, so both find calls return one
		// cached Customer instance, which assertSame relies on; with the thread context a
		// transaction must be open before get is called.
		Session session = sessionFactory.getCurrentSession();
		session.beginTransaction();
		try {
			// An empty template names nothing, so orders and parent stay lazy.
			Customer customer = finder.find(1L, new Template());
			assertFalse(Hibernate.isInitialized(customer.getOrders()));
			assertFalse(Hibernate.isInitialized(customer.getParent()));
			// orders.items reaches orders and then their items; parent* reaches parent and, per
			// the checks below, the parent's parent too.
			assertSame(customer, finder.find(1L, new Template("orders.items").append("parent*")));
			assertTrue(Hibernate.isInitialized(customer.getOrders()));
			assertTrue(Hibernate.isInitialized(customer.getOrders().iterator().next().getItems()));
			assertTrue(Hibernate.isInitialized(customer.getParent()));
			assertTrue(Hibernate.isInitialized(customer.getParent().getParent()));
		} finally {
			// Rollback ends the transaction, and with the thread context this also closes the
			// current session.
			session.getTransaction().rollback();
			context.close();
		}
	}

	@Test
	public void proxyIsWrittenAsItsObjectOrAsAnEmptyOne() throws Exception {
		Session session = sessionFactory.openSession();
		try {
			// Party 3 is loaded as an uninitialized proxy of the abstract class and comes back as
			// null.
			assertNull(roundTrip(session.load(Party.class, 3L)));
			Object proxy = session.load(Customer.class, 2L);
			// An uninitialized Customer proxy comes back as an empty Customer whose id is null.
			Customer empty = (Customer) roundTrip(proxy);
			assertNull(empty.id);
			Hibernate.initialize(proxy);
			Customer real = (Customer) roundTrip(proxy);
			assertEquals(Long.valueOf(2), real.id);
			// Once customer 2 is initialized it is written as its object; its parent, still an
			// uninitialized proxy, comes back as a plain Customer with a null id.
			assertEquals(Customer.class, real.parent.getClass());
			assertNull(real.parent.id);
		} finally {
			session.close();
		}
	}
}

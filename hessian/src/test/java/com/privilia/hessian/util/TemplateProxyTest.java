/*
 * Tests Template, which builds newline-separated dot paths into a tree of child nodes, and
 * TemplateProxy, which wraps a Customer.sample graph. In the wrapped graph a lazy association
 * answers only when its full path is a whole line of the template; otherwise it throws
 * LazyException naming that path. A trailing star gives a path the iterate fetch type, which here
 * lets parent repeat down the chain. Values that are not entities, such as a BigDecimal or a map,
 * come back as the same objects.
 */
package com.privilia.hessian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.privilia.hessian.exception.LazyException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TemplateProxyTest {

	/**
	 * Each call wraps a fresh sample, so no test shares objects with another.
	 */
	private static Customer proxy(String template) throws Exception {
		return (Customer) new TemplateProxy().proxy(Customer.sample(), template);
	}

	@Test
	public void templateIsBuiltFromPaths() {
		Template template = new Template("orders").append("orders.items").append("parent*");
		assertEquals("orders\norders.items\nparent*", template.getTemlateString());
		// Two root children, because orders and orders.items share the node orders, and parent is
		// the other.
		assertEquals(2, template.getChildSet().size());
		assertEquals(Template.FETCH_TYPE_DEFALUT, template.getChild("orders").getFetchType());
		assertEquals("items", template.getChild("orders").getChild("items").getFieldName());
		assertEquals(Template.FETCH_TYPE_ITERATE, template.getChild("parent").getFetchType());
	}

	@Test
	public void namedLazyAssociationsReturnTheirValues() throws Exception {
		Template template = new Template("orders").append("orders.items").append("parent*");
		Customer customer = proxy(template.getTemlateString());
		Order order = customer.getOrders().iterator().next();
		assertEquals(1, order.getItems().size());
		// The chain runs 1 to 2 to 3; the third getParent is customer 3's own null parent, reached
		// without an exception because the star covers each depth.
		assertNull(customer.getParent().getParent().getParent());
	}

	@Test
	public void lazyAssociationsNotNamedThrowLazyException() throws Exception {
		Customer customer = proxy("orders");
		try {
			// orders is named but orders.customer is not; the message gives the full dotted path
			// from the root.
			customer.getOrders().iterator().next().getCustomer();
			fail();
		} catch (LazyException e) {
			assertEquals("The [orders.customer] not in template", e.getMessage());
		}
		try {
			customer.getParent();
			fail();
		} catch (LazyException e) {
			assertEquals("The [parent] not in template", e.getMessage());
		}
		try {
			// parent without a star grants one level only, so the second getParent is the unnamed
			// path parent.parent.
			proxy("parent").getParent().getParent();
			fail();
		} catch (LazyException e) {
			assertEquals("The [parent.parent] not in template", e.getMessage());
		}
	}

	@Test
	public void aLazyAssociationMustBeAWholeLineOfTheTemplate() throws Exception {
		// Line order does not matter: orders is granted even when it follows orders.items, and the
		// set holds the one sample order.
		assertEquals(1, proxy("orders.items\norders").getOrders().size());
		assertNull(proxy("parent\nparent.parent*").getParent().getParent().getParent());
		try {
			// orders appears only as the tail of parent.orders, which does not grant the root path
			// orders.
			proxy("parent.orders").getOrders();
			fail();
		} catch (LazyException e) {
			assertEquals("The [orders] not in template", e.getMessage());
		}
	}

	@Test
	public void plainValuesComeBackAsTheyAre() throws Exception {
		Customer customer = Customer.sample();
		customer.photo = new byte[] { 1 };
		BigDecimal price = new BigDecimal("1.5");
		HashMap<String, Customer> map = new HashMap<String, Customer>();
		// An empty template names no paths; the photo array adds a byte array field to the
		// customer, and only the BigDecimal and the map are checked for identity.
		List<?> values = (List<?>) new TemplateProxy().proxy(Arrays.asList(customer, price, map), "");
		assertSame(price, values.get(1));
		assertSame(map, values.get(2));
	}
}

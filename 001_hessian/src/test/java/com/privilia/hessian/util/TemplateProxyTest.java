package com.privilia.hessian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.privilia.hessian.exception.LazyException;

import org.junit.Test;

public class TemplateProxyTest {

	@Test
	public void templateIsBuiltFromPaths() {
		Template template = new Template("orders").append("orders.items").append("parent*");
		assertEquals("orders\norders.items\nparent*", template.getTemlateString());
		assertEquals(2, template.getChildSet().size());
		assertEquals(Template.FETCH_TYPE_DEFALUT, template.getChild("orders").getFetchType());
		assertEquals("items", template.getChild("orders").getChild("items").getFieldName());
		assertEquals(Template.FETCH_TYPE_ITERATE, template.getChild("parent").getFetchType());
	}

	@Test
	public void namedLazyAssociationsReturnTheirValues() throws Exception {
		Template template = new Template("orders").append("orders.items").append("parent*");
		Customer customer = (Customer) new TemplateProxy().proxy(Customer.sample(), template.getTemlateString());
		Order order = customer.getOrders().iterator().next();
		assertEquals(1, order.getItems().size());
		assertNull(customer.getParent().getParent().getParent());
	}

	@Test
	public void lazyAssociationsNotNamedThrowLazyException() throws Exception {
		Customer customer = (Customer) new TemplateProxy().proxy(Customer.sample(), "orders");
		try {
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
	}
}

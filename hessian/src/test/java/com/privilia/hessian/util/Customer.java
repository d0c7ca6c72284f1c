/*
 * JPA entity for the template and serialization tests: a Party with a photo and a lazy set of
 * orders mapped by Order.customer. sample builds the graph in memory, without Hibernate, with the
 * parent chain running through customers 2 and 3 and the links set on both sides.
 */
package com.privilia.hessian.util;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

@Entity
public class Customer extends Party {

	private static final long serialVersionUID = 1L;

	byte[] photo;

	@OneToMany(mappedBy = "customer", fetch = FetchType.LAZY)
	Set<Order> orders = new HashSet<Order>();

	/**
	 * Customer 1 with order 1 holding item 1, and parents 2 and 3.
	 */
	static Customer sample() {
		Customer customer = new Customer();
		customer.id = 1L;
		customer.parent = new Customer();
		customer.parent.id = 2L;
		customer.parent.parent = new Customer();
		customer.parent.parent.id = 3L;
		Order order = new Order();
		order.id = 1L;
		order.customer = customer;
		// Both sides are set because, with mappedBy, Order.customer is the side Hibernate writes,
		// while the set lets code in memory walk from customer to order.
		customer.orders.add(order);
		Item item = new Item();
		item.id = 1L;
		item.order = order;
		order.items.add(item);
		return customer;
	}

	public Set<Order> getOrders() {
		return orders;
	}
}

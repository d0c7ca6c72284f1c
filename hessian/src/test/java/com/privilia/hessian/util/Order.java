/*
 * JPA entity between Customer and Item: it owns the lazy many-to-one customer and holds the lazy
 * items set mapped by Item.order. The table is named orders, since a table named order would clash
 * with the SQL keyword ORDER.
 */
package com.privilia.hessian.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "orders")
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	Customer customer;

	@OneToMany(mappedBy = "order", fetch = FetchType.LAZY)
	Set<Item> items = new HashSet<Item>();

	public Customer getCustomer() {
		return customer;
	}

	public Set<Item> getItems() {
		return items;
	}
}

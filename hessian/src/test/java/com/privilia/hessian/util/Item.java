/*
 * JPA entity for an order line: an assigned Long id and a lazy many-to-one order, the side that
 * owns Order.items.
 */
package com.privilia.hessian.util;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	Order order;
}

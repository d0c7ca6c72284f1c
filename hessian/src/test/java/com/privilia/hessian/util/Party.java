/*
 * Abstract JPA entity that holds the assigned id and the lazy many-to-one parent, which always
 * points at a Customer, so a parent chain can run through several customers.
 */
package com.privilia.hessian.util;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Abstract superclass of Customer: its lazy parent is inherited.
 */
@Entity
public abstract class Party implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	Customer parent;

	public Customer getParent() {
		return parent;
	}
}

/*
 * Adds Serializable to the library's ProductGetRequest, with no other changes, so it can travel as
 * the argument of HessianRemoteService.getProduct.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.ProductGetRequest;

import java.io.Serializable;

/**
 * ProductGetRequestAdapter
 */
public class ProductGetRequestAdapter extends ProductGetRequest implements Serializable {

	private static final long serialVersionUID = -7924131148515730321L;

}

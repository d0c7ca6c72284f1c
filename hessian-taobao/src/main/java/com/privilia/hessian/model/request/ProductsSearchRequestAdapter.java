/*
 * Adds Serializable to the library's ProductsSearchRequest so it can travel as the argument of
 * HessianRemoteService.searchProducts.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.ProductsSearchRequest;

import java.io.Serializable;

public class ProductsSearchRequestAdapter extends ProductsSearchRequest implements Serializable{

	private static final long serialVersionUID = -909017687099221303L;
	
}

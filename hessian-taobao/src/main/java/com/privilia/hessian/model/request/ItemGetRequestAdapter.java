/*
 * Adds Serializable to the library's ItemGetRequest so it can travel as the argument of
 * HessianRemoteService.getItem.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.ItemGetRequest;

import java.io.Serializable;

public class ItemGetRequestAdapter extends ItemGetRequest implements Serializable{

	private static final long serialVersionUID = -8593306039897506933L;
	
}

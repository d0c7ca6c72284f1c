/*
 * Adds Serializable to the library's ItemsCustomGetRequest so it can travel as the argument of
 * HessianRemoteService.getItemIdByOuterId.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.ItemsCustomGetRequest;

import java.io.Serializable;

public class ItemsCustomGetRequestAdapter extends ItemsCustomGetRequest implements Serializable {

	private static final long serialVersionUID = -3116323111991883273L;
}

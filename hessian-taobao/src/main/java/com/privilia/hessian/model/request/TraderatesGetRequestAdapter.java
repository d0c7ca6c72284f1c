/*
 * Adds Serializable to the library's TraderatesGetRequest so it can travel as the argument of
 * HessianRemoteService.getTraderates.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.TraderatesGetRequest;

import java.io.Serializable;

public class TraderatesGetRequestAdapter extends TraderatesGetRequest implements Serializable{

	private static final long serialVersionUID = 200188102074980962L;

	
}

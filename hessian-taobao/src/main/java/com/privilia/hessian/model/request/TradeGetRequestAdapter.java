/*
 * Adds Serializable to the library's TradeGetRequest so it can travel as the argument of
 * HessianRemoteService.getTrade.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.TradeGetRequest;

import java.io.Serializable;

public class TradeGetRequestAdapter extends TradeGetRequest implements Serializable{

	private static final long serialVersionUID = -4959925479991168679L;
	
}

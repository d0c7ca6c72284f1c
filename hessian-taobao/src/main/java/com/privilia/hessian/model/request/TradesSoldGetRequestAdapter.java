/*
 * Adds Serializable to the library's TradesSoldGetRequest, used as the argument of both
 * findTradeId and getSoldTrades.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.TradesSoldGetRequest;

import java.io.Serializable;

public class TradesSoldGetRequestAdapter extends TradesSoldGetRequest implements Serializable{

	private static final long serialVersionUID = -8626215951470062397L;
	
}

/*
 * Adds Serializable to the library's TradeFullinfoGetRequest so it can travel as the argument of
 * HessianRemoteService.getFullinfoTrade.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.TradeFullinfoGetRequest;

import java.io.Serializable;

public class TradeFullinfoGetRequestAdapter extends TradeFullinfoGetRequest implements Serializable {

	private static final long serialVersionUID = 7019018824367056882L;

}

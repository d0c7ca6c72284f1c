/*
 * Holds the remote HessianRemoteService in a field filled by @HessianInject and offers it both raw
 * and through findTradeId, whose @HessianIgnore lists ApiException; ExampleTest shows that a
 * refused call through findTradeId yields null instead of throwing.
 */
package com.privilia.hessian.example;

import com.privilia.hessian.annotation.HessianIgnore;
import com.privilia.hessian.annotation.HessianInject;
import com.privilia.hessian.model.Token;
import com.privilia.hessian.model.request.TradesSoldGetRequestAdapter;
import com.privilia.hessian.service.taobao.HessianRemoteService;
import com.taobao.api.ApiException;

import java.util.List;

/**
 * 示例客户端,远程服务由AutoInjectHessianProxy注入
 */
public class TaobaoClient {

	@HessianInject
	private HessianRemoteService hessianRemoteService;

	public HessianRemoteService getHessianRemoteService() {
		return hessianRemoteService;
	}

	/**
	 * ApiException不抛出,直接返回null
	 */
	@HessianIgnore(ignore = ApiException.class)
	public List<String> findTradeId(Token token) throws ApiException {
		return hessianRemoteService.findTradeId(token, new TradesSoldGetRequestAdapter());
	}
}

package com.privilia.hessian.service.taobao;

import com.privilia.hessian.annotation.HessianService;
import com.privilia.hessian.model.Token;
import com.privilia.hessian.model.request.ItemGetRequestAdapter;
import com.privilia.hessian.model.request.ItemsCustomGetRequestAdapter;
import com.privilia.hessian.model.request.ProductGetRequestAdapter;
import com.privilia.hessian.model.request.ProductsSearchRequestAdapter;
import com.privilia.hessian.model.request.TradeFullinfoGetRequestAdapter;
import com.privilia.hessian.model.request.TradeGetRequestAdapter;
import com.privilia.hessian.model.request.TraderatesGetRequestAdapter;
import com.privilia.hessian.model.request.TradesSoldGetRequestAdapter;
import com.privilia.hessian.model.request.UmpPromotionGetRequestAdapter;
import com.taobao.api.ApiException;
import com.taobao.api.response.ItemGetResponse;
import com.taobao.api.response.ItemsCustomGetResponse;
import com.taobao.api.response.ProductGetResponse;
import com.taobao.api.response.ProductsSearchResponse;
import com.taobao.api.response.TradeFullinfoGetResponse;
import com.taobao.api.response.TradeGetResponse;
import com.taobao.api.response.TraderatesGetResponse;
import com.taobao.api.response.TradesSoldGetResponse;
import com.taobao.api.response.UmpPromotionGetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote server behind HessianRemoteService, which forwards to Taobao and cannot
 * be had here. It refuses a Token without a session key and otherwise answers a new response;
 * findTradeId answers the ids of the sold trades that it holds.
 */
@HessianService(value = "hessianRemoteService", interfaceClass = HessianRemoteService.class)
public class HessianRemoteServiceImpl implements HessianRemoteService {

	private List<String> tradeIds = new ArrayList<String>();

	private void check(Token token) throws ApiException {
		if (token == null || token.getSeesionKey() == null || token.getSeesionKey().isEmpty()) {
			throw new ApiException("The token has no session key");
		}
	}

	public ProductsSearchResponse searchProducts(Token token, ProductsSearchRequestAdapter request) throws ApiException {
		check(token);
		return new ProductsSearchResponse();
	}

	public ItemsCustomGetResponse getItemIdByOuterId(Token token, ItemsCustomGetRequestAdapter request) throws ApiException {
		check(token);
		return new ItemsCustomGetResponse();
	}

	public ItemGetResponse getItem(Token token, ItemGetRequestAdapter request) throws ApiException {
		check(token);
		return new ItemGetResponse();
	}

	public TradeGetResponse getTrade(Token token, TradeGetRequestAdapter request) throws ApiException {
		check(token);
		return new TradeGetResponse();
	}

	public List<String> findTradeId(Token token, TradesSoldGetRequestAdapter request) throws ApiException {
		check(token);
		return tradeIds;
	}

	public TradesSoldGetResponse getSoldTrades(Token token, TradesSoldGetRequestAdapter request) throws ApiException {
		check(token);
		return new TradesSoldGetResponse();
	}

	public TradeFullinfoGetResponse getFullinfoTrade(Token token, TradeFullinfoGetRequestAdapter request) throws ApiException {
		check(token);
		return new TradeFullinfoGetResponse();
	}

	public UmpPromotionGetResponse getUmpPromotion(Token token, UmpPromotionGetRequestAdapter request) throws ApiException {
		check(token);
		return new UmpPromotionGetResponse();
	}

	public TraderatesGetResponse getTraderates(Token token, TraderatesGetRequestAdapter request) throws ApiException {
		check(token);
		return new TraderatesGetResponse();
	}

	public ProductGetResponse getProduct(Token token, ProductGetRequestAdapter request) throws ApiException {
		check(token);
		return new ProductGetResponse();
	}

	public void setTradeIds(List<String> tradeIds) {
		this.tradeIds = tradeIds;
	}
}

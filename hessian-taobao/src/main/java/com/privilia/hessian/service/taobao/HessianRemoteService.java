package com.privilia.hessian.service.taobao;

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

import java.util.List;

/**
 * Remote facade over the Taobao API. Every method takes a Token plus one serializable request
 * adapter rather than the library request type, so both arguments can be passed to the remote
 * side. Every result type is a library response class, except findTradeId, which returns a plain
 * list of trade id strings. findTradeId and getSoldTrades take the same request type, so the
 * caller picks between a bare id list and the full sold-trades response. API failures reach the
 * caller as ApiException, which every method declares. Adding a method means adding an adapter
 * subclass that implements Serializable, with its own fixed serialVersionUID, and changing both
 * sides of the remote call together.
 */
public interface HessianRemoteService {
	
	/**
	 * 查询商品列表
	 * @param token Token
	 * @param request ProductsSearchRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public ProductsSearchResponse searchProducts(Token token, ProductsSearchRequestAdapter request) throws ApiException;
	
	
	/**
	 * 通过商品的OUTER_ID获取匹配的商品列表
	 * @param token Token
	 * @param request ItemsCustomGetRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public ItemsCustomGetResponse getItemIdByOuterId(Token token, ItemsCustomGetRequestAdapter request) throws ApiException;
	
	
	/**
	 * 获取单个商品的详细数据
	 * @param token Token
	 * @param request ItemGetRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public ItemGetResponse getItem(Token token, ItemGetRequestAdapter request) throws ApiException;
	
	
	/**
	 * 获取单个交易的信息
	 * @param token Token
	 * @param request TradeGetRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public TradeGetResponse getTrade(Token token, TradeGetRequestAdapter request)  throws ApiException;
	
	/**
	 * 获取时间段里的所有淘宝交易订单ID
	 * @param token Token
	 * @param request TradesSoldGetRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public List<String> findTradeId(Token token, TradesSoldGetRequestAdapter request) throws ApiException;
	
	
	/**
	 * 获取卖家已卖出的交易列表
	 * @param token Token
	 * @param request TradesSoldGetRequestAdapter
	 * @return
	 * @throws ApiException
	 */
	public TradesSoldGetResponse getSoldTrades(Token token, TradesSoldGetRequestAdapter request) throws ApiException;
	
	
	/**
	 * 获取交易对象
	 * @param token Token
	 * @param request TradeFullinfoGetRequestAdapter
	 * @return 
	 * @throws ApiException
	 */
	public TradeFullinfoGetResponse getFullinfoTrade(Token token, TradeFullinfoGetRequestAdapter request) throws ApiException;
	
	
	/**	
	 * 获取满就送活动信息
	 * @param token Token
	 * @param request UmpPromotionGetRequestAdapter
	 * @throws ApiException
	 */
	public UmpPromotionGetResponse getUmpPromotion(Token token, UmpPromotionGetRequestAdapter request) throws ApiException;
	
	
	/**
	 * 使用Taobao.Traderates.Get TOP API取卖家给买家的评价
	 * @param token Token
	 * @param request TraderatesGetRequestAdapter
	 * @return 
	 * @throws ApiException
	 */
	public TraderatesGetResponse getTraderates(Token token, TraderatesGetRequestAdapter request) throws ApiException;
	
	/**
	 * 使用TOP API Taobao.Product.Get取指定商品的信息
	 * @param token Token
	 * @param request ProductGetRequestAdapter
	 * @return 
	 * @throws ApiException
	 */
	public ProductGetResponse getProduct(Token token, ProductGetRequestAdapter request) throws ApiException;
	
	
}

/*
 * Adds Serializable to the library's UmpPromotionGetRequest so it can travel as the argument of
 * HessianRemoteService.getUmpPromotion.
 */
package com.privilia.hessian.model.request;

import com.taobao.api.request.UmpPromotionGetRequest;

import java.io.Serializable;

public class UmpPromotionGetRequestAdapter extends UmpPromotionGetRequest implements Serializable{

	private static final long serialVersionUID = 3790313844854415618L;
}

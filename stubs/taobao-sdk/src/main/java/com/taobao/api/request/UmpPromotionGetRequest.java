package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's UmpPromotionGetRequest: only what this project uses.
 */
public class UmpPromotionGetRequest {
}

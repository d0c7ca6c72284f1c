package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's TradesSoldGetRequest: only what this project uses.
 */
public class TradesSoldGetRequest {
}

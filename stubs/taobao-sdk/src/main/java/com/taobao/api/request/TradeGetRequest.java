package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's TradeGetRequest: only what this project uses.
 */
public class TradeGetRequest {
}

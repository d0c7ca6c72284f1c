package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's TradeFullinfoGetRequest: only what this project uses.
 */
public class TradeFullinfoGetRequest {
}

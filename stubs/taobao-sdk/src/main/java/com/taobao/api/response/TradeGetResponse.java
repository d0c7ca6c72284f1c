package com.taobao.api.response;

import java.io.Serializable;

/**
 * Stand-in for the Taobao SDK's TradeGetResponse: only what this project uses.
 */
public class TradeGetResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}

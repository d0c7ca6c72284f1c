package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's TraderatesGetRequest: only what this project uses.
 */
public class TraderatesGetRequest {
}

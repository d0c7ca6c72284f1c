package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's ItemGetRequest: only what this project uses.
 */
public class ItemGetRequest {
}

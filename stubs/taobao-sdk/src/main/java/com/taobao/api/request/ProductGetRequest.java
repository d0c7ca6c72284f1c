package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's ProductGetRequest: only what this project uses.
 */
public class ProductGetRequest {
}

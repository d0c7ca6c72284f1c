package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's ProductsSearchRequest: only what this project uses.
 */
public class ProductsSearchRequest {
}

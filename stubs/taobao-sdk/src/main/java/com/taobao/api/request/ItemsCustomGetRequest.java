package com.taobao.api.request;

/**
 * Stand-in for the Taobao SDK's ItemsCustomGetRequest: only what this project uses.
 */
public class ItemsCustomGetRequest {
}

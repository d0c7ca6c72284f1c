/*
 * Holds shared string constants; the server suffix names the exporter beans HessianInitialize
 * registers, alongside a client suffix, URL prefix and separator.
 */
package com.privilia.hessian.util;

public class HessianNamespace {
	/**
	 * Hessian服务器端 ProxyObject
	 */
	public static final String PROXY_SERVER_SUFFIX = "$HessianProxy";
	
	/**
	 * Hessian客户端 ProxyObject
	 */
	public static final String PROXY_CLIENT_REMOTE = "$HessianProxy$Client";
	
	public static final String DEFAULT_URL_PREFIX = "";
	
	public static final String URL_SEPARATOR = "/";

}

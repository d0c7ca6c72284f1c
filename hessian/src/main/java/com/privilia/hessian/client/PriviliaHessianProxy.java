/*
 * Hessian invocation handler that adds extra per-thread HTTP headers to each outgoing call.
 * Callers stage the headers with setHeader or setAddedHeaderMap on the same thread just before
 * invoking the service. addRequestHeaders sends them and then clears them, so they apply to only
 * one request.
 */
package com.privilia.hessian.client;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;

import java.lang.reflect.InvocationHandler;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PriviliaHessianProxy extends HessianProxy implements InvocationHandler {

	private static final long serialVersionUID = -8300054023332444933L;

	/**
	 * Holds each thread's staged headers; it stays unset until setHeader or setAddedHeaderMap
	 * runs.
	 */
	private static ThreadLocal<Map<String, String>> addedHeader = new ThreadLocal<Map<String,String>>();
	
	protected PriviliaHessianProxy(URL url, HessianProxyFactory factory,
			Class<?> type) {
		super(url, factory, type);
	}

	/*
	 * 添加当前线程附加的请求头,添加后清除
	 */
	@Override
	protected void addRequestHeaders(HessianConnection conn) {
		super.addRequestHeaders(conn);

		Map<String, String> addedHeaderMap = addedHeader.get();
		if (addedHeaderMap != null) {
			for (Map.Entry<String, String> entry : addedHeaderMap.entrySet()) {
				conn.addHeader(entry.getKey(), entry.getValue());
			}
		}
		// Cleared even when nothing was staged, so the next call on a reused thread starts with no
		// extra headers.
		clearAddedHeader();
	}

	public static void setHeader(String name, String value) {
		if (addedHeader.get() == null) {
			addedHeader.set(new HashMap<String, String>());
		}
		addedHeader.get().put(name, value);
	}

	public static void setAddedHeaderMap(Map<String,String> addedHeaderMap) {
		addedHeader.set(addedHeaderMap);
	}
	
	public static void clearAddedHeader() {
		addedHeader.remove();
	}

}

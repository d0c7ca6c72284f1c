/*
 * Spring factory for Hessian client proxies whose calls pass through invoke. The remote result is
 * run through TemplateProxy with the template string of the first Template argument. Failures that
 * match the thread's ignore list from ExceptionInterceptor are logged and turned into null.
 * afterPropertiesSet must configure the custom factory before the parent class builds the proxy.
 */
package com.privilia.hessian.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;
import com.privilia.hessian.interceptor.ExceptionInterceptor;
import com.privilia.hessian.util.PriviliaSerializerFactory;
import com.privilia.hessian.util.Template;
import com.privilia.hessian.util.TemplateProxy;

import java.lang.reflect.Proxy;
import java.net.URL;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;

/**
 * 主要是适用于hessian客户端
 */
public class PriviliaHessianProxyFactoryBean extends HessianProxyFactoryBean{
	/**
	 * Replaces the parent's factory once afterPropertiesSet runs.
	 */
	private HessianProxyFactory proxyFactory = new HessianProxyFactory() {
		// PriviliaHessianProxy handles the calls, so the headers added on the thread are sent.
		@Override
		public Object create(Class<?> api, URL url, ClassLoader loader) {
			return Proxy.newProxyInstance(loader, new Class[] { api, HessianRemoteObject.class },
					new PriviliaHessianProxy(url, this, api));
		}
	};
	
	private TemplateProxy templateProxy = new TemplateProxy();
	
	private static final Logger LOG = Logger.getLogger(PriviliaHessianProxyFactoryBean.class);

	private long readTimeout = 90000;
	private long connectTimeout = 3000;

	/*
	 * 按参数中的模板转换返回值,被忽略的异常直接返回null
	 */
	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		try {
			Object val = super.invoke(invocation);
			Object[] args=invocation.getArguments();
			// Stays empty when no argument is a Template, and TemplateProxy is still called with
			// it.
			String template="";
			if(args!=null&&args.length>0){
				for(Object arg:args){
					if(arg instanceof Template){
						Template t=(Template)arg;
						template=t.getTemlateString();
						break;
					}
				}
			}
			val = templateProxy.proxy(val, template);
			return val;
		}catch (Throwable e) {
			// Matching unwraps InvocationTargetException and accepts subclasses of each listed
			// type; any other error is logged as a warning and rethrown.
			if (ExceptionInterceptor.ignore(e)) {
				LOG.error(e.getMessage(), e);
				return null;
			}
			LOG.warn("HessianProxy",e);
			throw e;
		}
	}
	
	@Override
	public void afterPropertiesSet() {
		proxyFactory.setReadTimeout(readTimeout);
		proxyFactory.setConnectTimeout(connectTimeout);
		proxyFactory.setChunkedPost(false);
		proxyFactory.setOverloadEnabled(true);
		// Adds the custom serializer factory alongside the ones the factory already holds.
		proxyFactory.getSerializerFactory().addFactory(new PriviliaSerializerFactory());
		// Must be set before super.afterPropertiesSet, which creates the client proxy from the
		// factory it holds.
		setProxyFactory(proxyFactory);
		super.afterPropertiesSet();
	}



	public long getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(long readTimeout) {
		this.readTimeout = readTimeout;
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	
}

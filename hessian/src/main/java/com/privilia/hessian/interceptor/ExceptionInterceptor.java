/*
 * Method interceptor that adds, for the length of each call, the exception types named by
 * @HessianIgnore to a per-thread ignore list. It takes them from the target method, or from its
 * class when the method has none, and removes them when the call ends. While the call runs, ignore
 * reports whether a throwable matches the list. PriviliaHessianProxyFactoryBean uses it to turn
 * matching remote failures into null. Nested calls share the list, and the thread-local is dropped
 * once the list is empty.
 */
package com.privilia.hessian.interceptor;

import com.privilia.hessian.annotation.HessianIgnore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.framework.AopProxyUtils;

/**
 * 处理特定异常:对被HessianIgnore注解的方法或类,把注解中列出的异常记入线程上下文的忽略列表,
 * 调用时据此忽略这些异常,直接返回null
 */
public class ExceptionInterceptor implements MethodInterceptor {
	
	private static Log LOG = LogFactory.getLog(ExceptionInterceptor.class);
	
	private static ThreadLocal<ArrayList<Class<? extends Throwable>>> ignoreList = new ThreadLocal<ArrayList<Class<? extends Throwable>>>();
	
	@SuppressWarnings("unchecked")
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Method method = invocation.getMethod();
		ArrayList<Class<? extends Throwable>> ignoreClasses = ignoreList.get();
		// Tracks only the types this call added; a type already listed by an outer call is
		// skipped, so the outer call keeps it after this call finishes.
		List<Class<? extends Throwable>> tempIgnores = new ArrayList<Class<? extends Throwable>>();
		if (ignoreClasses == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(String.format("CREATE ThreadLocal Context Method:%s", method.getName()));
			}
			ignoreClasses = new ArrayList<Class<? extends Throwable>>();
			ignoreList.set(ignoreClasses);
		}
		
		Class<?> objectClass = AopProxyUtils.ultimateTargetClass(invocation
				.getThis());
		// Looks up the method by name and parameter types on the target class, so an annotation on
		// the implementation counts; a method annotation replaces the class one instead of merging
		// with it.
		HessianIgnore hessianIgnore = objectClass.getMethod(method.getName(),
				method.getParameterTypes()).getAnnotation(HessianIgnore.class);
		if (hessianIgnore == null)
			hessianIgnore = objectClass
					.getAnnotation(HessianIgnore.class);
		if (hessianIgnore != null && hessianIgnore.ignore()!=null && hessianIgnore.ignore().length>0) {
			for (Class<? extends Throwable> e : hessianIgnore.ignore()) {
				if (!ignoreClasses.contains(e)) {
					ignoreClasses.add(e);
					tempIgnores.add(e);
				}
			}
		}

		try {
			return invocation.proceed();
		} finally {
			/**
			 * 每次调用结束都去掉本次添加的忽略异常,否则同一线程的后续请求
			 * 会继续忽略这些异常,使所有的操作都不抛出异常
			 */
			ignoreClasses.removeAll(tempIgnores);
			tempIgnores.clear();
			// Only the outermost call empties the list, so the thread-local is removed only when
			// no enclosing call still relies on it.
			if (ignoreClasses.isEmpty()) {
				cleanLocalContext();
			}
		}
	}

	/**
	 * 
	 * 判断线程上下文的忽略列表,忽略特定异常,直接返回null
	 * 
	 * @param e
	 * @return boolean
	 */
	public static boolean ignore(Throwable e) {
		// Reflective calls wrap the real failure, so the wrapped cause is the one matched.
		if (e instanceof InvocationTargetException) {
			e = ((InvocationTargetException) e).getTargetException();
		}
		if (ignoreList != null && ignoreList.get() != null) {
			List<Class<? extends Throwable>> ignores = ignoreList.get();
			if (ignores != null) {
				for (Class<?> throwable : ignores) {
					// Subclasses match: listing RuntimeException also ignores
					// IllegalStateException.
					if (throwable.isAssignableFrom(e.getClass())) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 执行完毕的主动清除上下文变量
	 */
	public static void cleanLocalContext() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("CLEAN ThreadLocal Context....");
		}
		ignoreList.remove();
	}
}

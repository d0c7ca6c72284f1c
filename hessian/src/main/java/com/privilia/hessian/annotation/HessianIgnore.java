/*
 * Marks a method or class with the exception types that ExceptionInterceptor records for the call,
 * so a matching remote failure returns null instead of being thrown.
 */
package com.privilia.hessian.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不将哪些异常向客户端抛出 这样客户端就不必处理这些异常了,直接返回null即可
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface HessianIgnore {
	// Subclasses of each listed type are ignored too.
	public Class<? extends Throwable>[] ignore();
}

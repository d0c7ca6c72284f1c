/*
 * Marks a field that AutoInjectHessianProxy fills with a Hessian client for the field's interface
 * type.
 */
package com.privilia.hessian.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调用hessian 客户端服务的bean用这个annotation注释
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface HessianInject {
	public static final String DEFAULT_NAME = "";

	// When left empty, the field name is used; either way the first letter is lowercased before
	// the urlMap lookup.
	String name() default DEFAULT_NAME;
}

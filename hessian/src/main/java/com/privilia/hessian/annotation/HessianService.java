/*
 * Marks a server class as a Spring component that is published as a Hessian service;
 * LoadTemplateInterceptor only acts on beans that carry it.
 */
package com.privilia.hessian.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * 把rt server注册成hessian 服务规范的注解
 */
@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface HessianService {
	String value() default "";

	// Has no default, so every use must name the service interface.
	@Required
	Class<?> interfaceClass();
}

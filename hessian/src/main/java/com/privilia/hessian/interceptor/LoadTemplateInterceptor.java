/*
 * Aspect that runs after a @HessianService method returns, when its last argument is a Template.
 * It walks the result along the template tree and forces Hibernate lazy properties to load. Each
 * child template names a property, read by getter from the object, or from each element when the
 * object is a Collection. The loaded value is then walked with that template's children. A missing
 * property or a null value ends that branch quietly.
 */
package com.privilia.hessian.interceptor;

import com.privilia.hessian.util.Template;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.hibernate.Hibernate;
import org.hibernate.PropertyNotFoundException;
import org.hibernate.property.Getter;
import org.hibernate.util.ReflectHelper;
import org.springframework.stereotype.Component;

/**
 * 惰性加载处理,当加载的时候,自动装载需要加载的对象
 */


@Aspect
@Component
public class LoadTemplateInterceptor {
	private static Log log = LogFactory.getLog(LoadTemplateInterceptor.class);
	
	/**
	 * args(..,template) binds only the last argument, so a Template anywhere else in the list does
	 * not trigger this advice.
	 */
	@AfterReturning(pointcut = "within(com.privilia..*) && @target(com.privilia.hessian.annotation.HessianService) && args(..,template)", returning = "retVal")
	public void loadTemplate(Object retVal, Template template) {
		if (retVal == null || template == null) {
			return;
		}
		// The root template's own field name is never read; loading starts from its children.
		loadChildTemplate(retVal, template.getChildSet());
	}

	private void loadChildTemplate(Object toBeLoadedObj, Template template) {
		if (null == toBeLoadedObj) {
			return;
		}
		if (toBeLoadedObj instanceof Collection) {
			for (Object realToBeLoadedObj : (Collection) toBeLoadedObj) {
				loadChildTemplateForObject(realToBeLoadedObj, template);
			}
		} else {
			loadChildTemplateForObject(toBeLoadedObj, template);
		}
	}

	private void loadChildTemplateForObject(Object toBeLoadedObj, Template template) {
		Object nextToBeLoadedObj = initLazyProperty(toBeLoadedObj, template
				.getFieldName());
		if (null == nextToBeLoadedObj) {
			return;
		}
		// Iterate fetch applies the same template again to the loaded value, following a
		// self-referencing chain until a null or missing property stops it.
		if (template.getFetchType().equals(Template.FETCH_TYPE_ITERATE)) {
			loadChildTemplate(nextToBeLoadedObj, template);
		}
		loadChildTemplate(nextToBeLoadedObj, template.getChildSet());
	}

	private void loadChildTemplate(Object toBeLoadedObj, Set<Template> childTemplateSet) {
		for (Template childTemplate : childTemplateSet) {
			loadChildTemplate(toBeLoadedObj, childTemplate);
		}
	}

	private Object initLazyProperty(Object loadObj, String lazyFieldName) {
		// Hibernate.getClass gives the entity class behind a proxy, so the getter is looked up on
		// the real type.
		Class<?> cl = Hibernate.getClass(loadObj);
		if (log.isDebugEnabled()) {
			log.debug("loading property name " + lazyFieldName
					+ " from object " + loadObj.toString() + " type:"
					+ cl.toString());
		}

		Getter getter;
		try {
			getter = ReflectHelper.getGetter(cl, lazyFieldName);
		} catch (PropertyNotFoundException e) {
			// An unknown property name ends this branch instead of failing the call.
			return null;
		}
		if (null == getter) {
			return null;
		}
		Object loadedObj = getter.get(loadObj);
		// Forces a still-lazy proxy or collection to fetch its contents, so they are filled in on
		// the returned value.
		if (!Hibernate.isInitialized(loadedObj)) {
			Hibernate.initialize(loadedObj);
		}
		return loadedObj;
	}
}

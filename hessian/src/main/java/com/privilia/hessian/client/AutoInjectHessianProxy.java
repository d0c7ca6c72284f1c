/*
 * Spring post-processor that runs before each bean is initialized and scans the fields declared on
 * the bean's real class for @HessianInject. Each such field is set to the bean named after the
 * field or the annotation. That name must be a key of urlMap. Unless a bean with that name already
 * exists or isLocalRunning is set, a PriviliaHessianProxyFactoryBean is built from the mapped URL
 * and the timeouts, then registered as a singleton and initialized. setApplicationContext must run
 * first, because the context serves as both the bean factory and the lookup.
 */
package com.privilia.hessian.client;

import com.caucho.hessian.client.HessianRuntimeException;
import com.caucho.hessian.io.SerializerFactory;
import com.privilia.hessian.annotation.HessianInject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.AbstractAutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.ReflectionUtils;

/**
 * 用于自动注入hessian pojo的代理 注入的方式为用HessianInject注解的属性
 */

@SuppressWarnings("unchecked")
public class AutoInjectHessianProxy implements BeanPostProcessor, Serializable,
		ApplicationContextAware {
	private static final long serialVersionUID = 1L;
	private ApplicationContext applicationContext;
	/**
	 * Maps service names to URLs; when it is null or empty, no bean's fields are examined at all.
	 */
	private Map<String, String> urlMap = new HashMap<String, String>();
	// 设置timeOut默认为5000ms
	private long connectionTimeout = 5000;
	private long readTimeout = 90000;
	/**
	 * When true, no proxy is created, so each injected name must already resolve to a bean in the
	 * context.
	 */
	private boolean isLocalRunning = false;// 是否运行在本地，而且使用本地的hessian服务

	/*
	 * 为用HessianInject注解的属性创建并注入hessian代理
	 */
	public Object postProcessBeforeInitialization(Object bean, String beanName)
			throws BeansException {
		if (urlMap != null && !urlMap.isEmpty()) {
			AbstractAutowireCapableBeanFactory beanFactory = (AbstractAutowireCapableBeanFactory) applicationContext
					.getAutowireCapableBeanFactory();
			Class<?> serviceInterface = null;
			// Unwraps AOP proxies so the annotated fields of the real class are found; only fields
			// declared on that class are scanned, not those of its superclasses.
			Class<?> userClass = AopProxyUtils.ultimateTargetClass(bean);

			Field[] fields = userClass.getDeclaredFields();
			HessianInject hessianInject = null;
			PriviliaHessianProxyFactoryBean proxy = null;
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				hessianInject = field.getAnnotation(HessianInject.class);
				if (hessianInject != null) {
					serviceInterface = field.getType();
					// The injected value is a dynamic proxy of the field's type, so a concrete
					// class type is rejected.
					if (!serviceInterface.isInterface())
						throw new HessianRuntimeException(String.format(
								"%s is not an interface,@HessianInject must inject an Interface!!", serviceInterface
										.getName()));
					field.setAccessible(true);
					String serviceName = HessianInject.DEFAULT_NAME.equals(hessianInject.name()) ? field
							.getName() : hessianInject.name();
					// Lowercases the first letter, so a field named OrderService looks up
					// orderService in urlMap and in the context.
					serviceName = serviceName.substring(0, 1).toLowerCase()
							+ serviceName.substring(1);
					if (!urlMap.containsKey(serviceName)) {
						throw new IllegalArgumentException(String.format(
								"The %s config is not find in the urlMap!!", serviceName));
					}
					// After the first bean creates a proxy, later beans with the same service name
					// reuse the registered singleton instead of registering it again.
					if (!applicationContext.containsBean(serviceName)
							&& !isLocalRunning) {
						proxy = new PriviliaHessianProxyFactoryBean();
						proxy.setConnectTimeout(connectionTimeout);
						proxy.setReadTimeout(readTimeout);
						proxy.setServiceInterface(serviceInterface);
						proxy.setServiceUrl(urlMap.get(serviceName).trim());
						proxy.setSerializerFactory(new SerializerFactory());
						// 把代理注册成单例bean并初始化
						beanFactory.registerSingleton(serviceName, proxy);
						// initializeBean runs afterPropertiesSet, which builds the Hessian client;
						// registerSingleton alone does not.
						beanFactory.initializeBean(proxy,serviceName);
					}
					// getBean on a FactoryBean returns the object it produces, here the service
					// client, not the factory.
					ReflectionUtils.setField(field,bean,applicationContext.getBean(serviceName));
				}
			}
			return bean;
		} else {
			return bean;
		}
	}

	public Object postProcessAfterInitialization(Object bean, String beanName)
			throws BeansException {
		return bean;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;

	}

	public void setUrlMap(Map<String, String> urlMap) {
		this.urlMap = urlMap;
	}

	public void setConnectionTimeout(long connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void setReadTimeout(long readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setIsLocalRunning(boolean isLocalRunning) {
		this.isLocalRunning = isLocalRunning;
	}
}

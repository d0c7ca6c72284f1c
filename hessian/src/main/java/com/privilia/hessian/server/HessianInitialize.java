/*
 * Exposes annotated Spring beans as Hessian endpoints after the application context refreshes.
 * Spring hands in the context through setApplicationContext, and each ContextRefreshedEvent runs
 * _init. _init finds the beans carrying HessianService, derives a service name for each, and
 * registers a HessianServiceExporter singleton under that name plus the server proxy suffix. Every
 * exporter shares one SerializerFactory extended with PriviliaSerializerFactory, and the
 * BeanPostProcessor hooks return each bean unchanged.
 */
package com.privilia.hessian.server;

import com.caucho.hessian.io.SerializerFactory;
import com.privilia.hessian.annotation.HessianService;
import com.privilia.hessian.util.HessianNamespace;
import com.privilia.hessian.util.PriviliaSerializerFactory;

import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.AbstractAutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.remoting.caucho.HessianServiceExporter;

public class HessianInitialize implements BeanPostProcessor,
		ApplicationContextAware,
		ApplicationListener<ContextRefreshedEvent> {

	private final Logger LOG = Logger.getLogger(HessianInitialize.class);

	private ApplicationContext applicationContext;
	/**
	 * Holds the custom rules for BigDecimal, proxies and Hibernate collections, which get plugged
	 * into factory below.
	 */
	private PriviliaSerializerFactory priviliaSerializerFactory = new PriviliaSerializerFactory();
	private SerializerFactory factory = new SerializerFactory();

	public void _init() {
		// 所有带 @HessianService 注解的bean都会注册一个HessianServiceExporter
		// 名称取注解value,为空时取类名,首字母转小写
		Map<String, Object> map = applicationContext.getBeansWithAnnotation(HessianService.class);
		// The cast exposes registerSingleton and initializeBean; a context whose bean factory is
		// not this type fails here with ClassCastException.
		AbstractAutowireCapableBeanFactory beanFactory = (AbstractAutowireCapableBeanFactory) applicationContext
				.getAutowireCapableBeanFactory();

		Object service = null;
		Class<?> serviceClass = null;
		Class<?> serviceInterface = null;

		factory.addFactory(priviliaSerializerFactory);

		for (Entry<String, Object> entry : map.entrySet()) {
			service = entry.getValue();
			// Reads the annotation from the class behind any Spring AOP proxy, because a generated
			// proxy class may not carry it.
			serviceClass = AopProxyUtils.ultimateTargetClass(service);
			HessianService serviceAnnotation = serviceClass
					.getAnnotation(HessianService.class);
			// 获取命名规则
			String serviceName = "".equals(serviceAnnotation.value()) ? serviceClass
					.getSimpleName() : serviceAnnotation.value();
			// Only the first letter is lower-cased: an empty value on class OrderServiceImpl
			// yields orderServiceImpl, which is registered as orderServiceImpl$HessianProxy.
			serviceName = serviceName.substring(0, 1).toLowerCase()
					+ serviceName.substring(1);

			serviceInterface = serviceAnnotation.interfaceClass();

			String proxyName = serviceName + HessianNamespace.PROXY_SERVER_SUFFIX;
			// Startup aborts here when two annotated beans resolve to the same service name, or
			// when any bean already holds the proxy name.
			if (beanFactory.containsBean(proxyName)) {
				throw new IllegalArgumentException(String.format(
						"The %s has more than one implement, conflict",
						serviceInterface.getName()));
			}

			HessianServiceExporter hessianServiceExporter = new HessianServiceExporter();
			hessianServiceExporter.setService(service);
			hessianServiceExporter.setServiceInterface(serviceInterface);
			hessianServiceExporter.setSerializerFactory(factory);
			LOG.info(String.format("服务端生成 hessianServiceExporter,   serviceInterface:%s,  ProxyObject:%s", 
					serviceName,service));
			beanFactory.registerSingleton(proxyName, hessianServiceExporter);
			// registerSingleton alone skips Spring's initialization callbacks, so initializeBean
			// runs them to let the exporter prepare itself.
			beanFactory.initializeBean(hessianServiceExporter, proxyName);
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName)
			throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName)
			throws BeansException {
		return bean;
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		_init();
	}

}

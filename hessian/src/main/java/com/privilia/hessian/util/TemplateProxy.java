/*
 * Wraps an object graph in CGLIB subclasses whose getters refuse lazy associations that a template
 * of dotted paths, one per line, does not list. proxy pads the template with newlines and calls
 * proxyer. proxyer walks collections, object arrays, and each object's collection, array and
 * entity fields, recording results in an identity map. Each proxy delegates every call to the
 * original object, whose fields are replaced in place with their proxied forms.
 */
package com.privilia.hessian.util;

import com.privilia.hessian.exception.LazyException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.aop.support.AopUtils;

public class TemplateProxy {
	private static final String RECURSION = "*";
	private static final String CRLF = "\n";

	public Object proxy(Object obj, String template) throws Exception {
		if (template == null) {
			throw new IllegalArgumentException("The template is blank !");
		}
		// Identity keys keep apart objects that have custom equals, and stop cycles from recursing
		// forever.
		Map<Object, Object> cache = new IdentityHashMap<Object, Object>();
		// 每行前后都有CRLF,路径按整行匹配
		Object dest = proxyer(obj, cache, CRLF + template + CRLF, "");// 根节点默认代理
		cache.clear();
		return dest;
	}

	private boolean isLazy(Field field) {
		Annotation[] annotations = field.getAnnotations();
		for (Annotation annotation : annotations) {
			if (annotation instanceof OneToOne) {
				// The first association annotation found decides; under JPA defaults OneToMany and
				// ManyToMany count as lazy, and OneToOne and ManyToOne as eager.
				return FetchType.LAZY
						.equals(((OneToOne) annotation).fetch());
			} else if (annotation instanceof OneToMany) {
				return FetchType.LAZY
						.equals(((OneToMany) annotation).fetch());
			} else if (annotation instanceof ManyToOne) {
				return FetchType.LAZY.equals(((ManyToOne) annotation)
						.fetch());
			} else if (annotation instanceof ManyToMany) {
				return FetchType.LAZY.equals(((ManyToMany) annotation)
						.fetch());
			}
		}
		return false;
	}

	private Object proxyer(final Object src, final Map<Object, Object> cache,
			final String template, final String path)
			throws IllegalArgumentException, IllegalAccessException {
		if (src == null) {
			return null;
		}
		Object dest = null;
		Class<?> type = src.getClass();

		// AOP代理不必解析
		if (AopUtils.isCglibProxy(src)) {
			return src;
		}

		if (cache.containsKey(src)) {
			return cache.get(src);
		}

		if (src instanceof Collection) {
			dest = src instanceof Set ? new HashSet<Object>()
					: new ArrayList<Object>();
			// The copy is cached before the elements are walked, so a cycle back to this
			// collection gets the same, partly filled copy.
			cache.put(src, dest);
			Collection<?> collection = (Collection<?>) src;
			Collection<Object> destCollection = (Collection<Object>) dest;
			Iterator<?> iterator = collection.iterator();
			while (iterator.hasNext()) {
				destCollection.add(this.proxyer(iterator.next(), cache,
						template, path));
			}

		} else if (src instanceof Object[]) {
			// 对象数组直接处理不proxy,基本类型数组为final类
			dest = src;
			// The array itself is returned, with its elements overwritten in place.
			cache.put(src, dest);
			Object[] arr = (Object[]) src;
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				arr[i] = this.proxyer(arr[i], cache, template, path);
			}
		} else if (Modifier.isFinal(type.getModifiers())
				|| type.getName().startsWith("java.")) {
			// cglib不能继承final类(如String),JDK的类(如BigDecimal,HashMap)也不代理,原样返回
			dest = src;
		} else {
			Enhancer enhancer = new Enhancer();
			// create() below uses the no-argument constructor of src's class, so the class needs
			// one that the subclass can call.
			enhancer.setSuperclass(src.getClass());
			enhancer.setCallback(new MethodInterceptor() {
				String parentPath;
				Object proxyObject;
				Class<?> type;
				{
					parentPath = path;
					proxyObject = src;
					type = src.getClass();
				}

				public Object intercept(Object obj, Method method,
						Object[] args, MethodProxy proxy) throws Throwable {
					String methodName = method.getName();
					if (methodName.startsWith("get") && methodName.length() > 3) {
						// 由get方法名获取对应的成员变量名
						StringBuilder sb = new StringBuilder(methodName);
						sb.delete(0, 3);
						// getOrderItems maps to the field orderItems; only the first letter after
						// get is lower-cased.
						sb.setCharAt(0, Character.toLowerCase(sb.charAt(0)));
						String fieldName = sb.toString();
						try {
							// 字段可能声明在父类中
							Field field = FieldUtils.getField(type, fieldName, true);
							if (field == null) {
								throw new NoSuchFieldException(fieldName);
							}
							if (isLazy(field)) {
								// 字段声明了LAZY注解
								String t;
								// Under path children*, getChildren checks children* itself; under
								// orders, getItems checks orders.items, which needs a template
								// line orders.items or one starting with orders.items*.
								if (parentPath.endsWith(fieldName + RECURSION)) {
									t = parentPath;
								} else if ("".equals(parentPath)) {
									t = fieldName;
								} else {
									t = String.format("%s.%s", parentPath,
											fieldName);
								}
								// 模版中须有一整行为t或t*
								if (!template.contains(CRLF + t + CRLF)
										&& !template.contains(CRLF + t + RECURSION)) {
									// 在模版中未找到对应定义
									throw new LazyException(String.format(
											"The [%s] not in template",
											t.trim()));
								}
							}
						} catch (NoSuchFieldException e/* 有可能GET一些临时字段 */) {
						}

					}

					// Reflection runs the real method on the original object, so exceptions from
					// it arrive wrapped in InvocationTargetException.
					return method.invoke(proxyObject, args);
				};

			});
			dest = enhancer.create();
			// The proxy is cached before the fields are walked, so references back to src resolve
			// to this proxy.
			cache.put(src, dest);
			// 如当前对象非AOP代理 对象成员变量非AOP代理
			Field[] fields = FieldUtils.getAllFields(type);
			int len = fields.length;
			for (int i = 0; i < len; i++) {
				Field field = fields[i];
				// Static and final fields are skipped; only instance state is rewritten.
				if ((field.getModifiers() & Modifier.STATIC) == 0
						&& (field.getModifiers() & Modifier.FINAL) == 0) {
					field.setAccessible(true);
					Object val = field.get(src);
					if (val != null && !AopUtils.isCglibProxy(src)) {
						// 基本类型不参与处理
						if (val instanceof Collection
								|| val.getClass().isArray()
								|| val.getClass().isAnnotationPresent(
										Entity.class)) {
							// 子对象统一去掉LAZY后当前成员的全路径,如果只是加*，则保持不变
							String parentPath = null;
							if (path.endsWith(RECURSION)) {
								// Below a starred path every descendant keeps that path, so a
								// self-referencing field of the same name keeps passing the getter
								// check at any depth.
								parentPath = path;
							} else {
								// Root field items gives items, and field items under order gives
								// order.items; a template line starting with that path plus an
								// asterisk marks it as starred.
								parentPath = "".equals(path) ? field.getName()
										: path + "." + field.getName();
								if (-1 != template
										.indexOf(CRLF + parentPath + RECURSION)) {
									parentPath += RECURSION;// 加 *,在后续处理过程中 LAZY会被忽略
								}
							}
							field.set(src, proxyer(val, cache, template,
									parentPath));
						} else {
							// 基本类型不参与proxy代理处理
							field.set(src, val);// 基本类型不处理
						}
					}
				}
			}
		}
		return dest;
	}
}

/*
 * Writes Hibernate persistent collections and lazy proxies to Hessian output as plain values. A
 * persistent map, set or other collection is copied into a HashMap, HashSet or ArrayList, or
 * written as an empty one of the same shape while it is still uninitialized. Any other object is
 * cast to HibernateProxy. An initialized proxy writes its real target, an uninitialized one writes
 * a new instance of the entity class, and null is written when that class can't be instantiated.
 */
package com.privilia.hessian.util;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.AbstractSerializer;
import com.caucho.hessian.io.CollectionSerializer;
import com.caucho.hessian.io.MapSerializer;
import com.privilia.hessian.server.HessianInitialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.HibernateProxyHelper;
import org.hibernate.proxy.LazyInitializer;

public class HibernateSerializer  extends AbstractSerializer {
	
	
	private final Logger LOG = Logger.getLogger(HessianInitialize.class);
	
	CollectionSerializer collectionSerializer = new CollectionSerializer();
	MapSerializer mapSerializer = new MapSerializer();

	@Override
	public void writeObject(Object obj, AbstractHessianOutput out)
			throws IOException {
		if(PersistentCollection.class.isAssignableFrom(obj
				.getClass())){
			// Initialization is checked first so an unloaded collection is never touched, and no
			// lazy load is triggered during serialization.
			if(!Hibernate.isInitialized(obj)){
				if(PersistentMap.class.isAssignableFrom(obj
						.getClass())){
					mapSerializer.writeObject(new HashMap<>(), out);
				}else if(PersistentSet.class.isAssignableFrom(obj
						.getClass())){
					collectionSerializer.writeObject(new HashSet<>(), out);
				}else if(PersistentCollection.class.isAssignableFrom(obj
						.getClass())){
					collectionSerializer.writeObject(new ArrayList<>(), out);
				}
			}else{
				if(PersistentMap.class.isAssignableFrom(obj
						.getClass())){
					Map map = new HashMap<>();
					// Copying into a JDK map keeps the Hibernate wrapper class out of the stream.
					map.putAll((Map) ((PersistentMap) obj).getValue());
					mapSerializer.writeObject(map, out);
				}else if(PersistentSet.class.isAssignableFrom(obj
						.getClass())){
					Set set = new HashSet<>();
					set.addAll((Collection) ((PersistentSet) obj).getValue());
					collectionSerializer.writeObject(set, out);
				}else if(PersistentCollection.class.isAssignableFrom(obj
						.getClass())){
					List list = new ArrayList<>();
					list.addAll((Collection) ((PersistentCollection) obj).getValue());
					collectionSerializer.writeObject(list, out);
				}
			}
		}else{
			// Resolves the entity class without loading the proxy; the fallback instance needs
			// this class.
			Class cl = HibernateProxyHelper.getClassWithoutInitializingProxy(obj);
			HibernateProxy hibernateProxy = (HibernateProxy) obj;
			LazyInitializer li = hibernateProxy.getHibernateLazyInitializer();
			if(!li.isUninitialized()){
				li.setUnwrap(true); 
				Object o = li.getImplementation(); // the real object
				if(o != null){
					// Writing back through out lets the serializer factory pick a serializer for
					// the real class.
					out.writeObject(o);
					out.flush();
				} else{
					// An initialized proxy with no target falls back to an empty instance, the
					// same as an uninitialized one.
					writeNewInstance(cl, out);
				}
			} else {
				writeNewInstance(cl, out);
			}
		}
		
	}

	/**
	 * 写出代理类的空对象,不能实例化时(如抽象类)写出null
	 */
	private void writeNewInstance(Class cl, AbstractHessianOutput out) throws IOException {
		// newInstance needs an accessible no-argument constructor; an exception thrown inside that
		// constructor is not caught here.
		try {
			out.writeObject(cl.newInstance());
			out.flush();
		} catch (InstantiationException e) {
			LOG.error(e.getMessage(), e);
			out.writeNull();
		} catch (IllegalAccessException e) {
			LOG.error(e.getMessage(), e);
			out.writeNull();
		}
	}
}

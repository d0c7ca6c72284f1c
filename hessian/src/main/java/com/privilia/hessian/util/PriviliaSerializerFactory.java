/*
 * Overrides Hessian's serializer choice for a few kinds of class and defers to the default factory
 * for the rest. BigDecimal is written through StringValueSerializer and read back with
 * BigDecimalDeserializer. CGLIB proxy classes and Hibernate persistent collections go to
 * HibernateSerializer.
 */
package com.privilia.hessian.util;

import com.caucho.hessian.io.BigDecimalDeserializer;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.Serializer;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.io.StringValueSerializer;

import java.math.BigDecimal;

import org.hibernate.collection.PersistentCollection;
import org.springframework.aop.support.AopUtils;

public class PriviliaSerializerFactory extends SerializerFactory{

	@Override
	public Serializer getSerializer(Class cl) throws HessianProtocolException {
		if(BigDecimal.class.isAssignableFrom(cl)){
			// Builds a new serializer on each lookup; this class caches nothing.
			return new StringValueSerializer();
		}else if(AopUtils.isCglibProxyClass(cl) || PersistentCollection.class.isAssignableFrom(cl)){
			return new HibernateSerializer();
		}
		
		return super.getSerializer(cl);
	}

	@Override
	public Deserializer getDeserializer(Class cl)
			throws HessianProtocolException {
		if(BigDecimal.class.isAssignableFrom(cl)){
			return new BigDecimalDeserializer();
		}
		
		return super.getDeserializer(cl);
	}

	
	
	
}

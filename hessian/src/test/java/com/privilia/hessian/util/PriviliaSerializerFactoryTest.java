/*
 * Checks PriviliaSerializerFactory by writing a value with Hessian2Output and reading it back with
 * Hessian2Input, both using one fresh factory. BigDecimal must keep its value. Hibernate
 * persistent collections must come back as a plain HashSet, HashMap or ArrayList: empty when
 * uninitialized, and with their elements when they wrap one.
 */
package com.privilia.hessian.util;

import static org.junit.Assert.assertEquals;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.hibernate.collection.PersistentBag;
import org.hibernate.collection.PersistentMap;
import org.hibernate.collection.PersistentSet;
import org.junit.Test;

public class PriviliaSerializerFactoryTest {

	/**
	 * HibernateTemplateTest uses this helper too; the same factory serves both directions, and
	 * close flushes the output before its bytes are read.
	 */
	static Object roundTrip(Object value) throws Exception {
		PriviliaSerializerFactory factory = new PriviliaSerializerFactory();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Hessian2Output out = new Hessian2Output(bytes);
		out.setSerializerFactory(factory);
		out.writeObject(value);
		out.close();
		Hessian2Input in = new Hessian2Input(new ByteArrayInputStream(bytes.toByteArray()));
		in.setSerializerFactory(factory);
		return in.readObject();
	}

	private static void assertComesBackAs(Object expected, Object value) throws Exception {
		Object back = roundTrip(value);
		// The class is compared as well as equality, because Set, Map and List equals compare only
		// contents, so another collection class holding the same elements would pass the second
		// check alone.
		assertEquals(expected.getClass(), back.getClass());
		assertEquals(expected, back);
	}

	@Test
	public void bigDecimalComesBackEqual() throws Exception {
		assertComesBackAs(new BigDecimal("12345678901234567890.0123"), new BigDecimal("12345678901234567890.0123"));
	}

	@Test
	public void uninitializedCollectionsGoOutEmpty() throws Exception {
		// Built with a null session and no wrapped collection, so each is uninitialized.
		assertComesBackAs(new HashSet<Object>(), new PersistentSet(null));
		assertComesBackAs(new HashMap<Object, Object>(), new PersistentMap(null));
		assertComesBackAs(new ArrayList<Object>(), new PersistentBag(null));
	}

	@Test
	public void initializedCollectionsGoOutWithTheirElements() throws Exception {
		HashSet<String> set = new HashSet<String>(Arrays.asList("a", "b"));
		assertComesBackAs(set, new PersistentSet(null, set));
		HashMap<String, String> map = new HashMap<String, String>(Collections.singletonMap("k", "v"));
		assertComesBackAs(map, new PersistentMap(null, map));
		// The bag holds a duplicate a; it must come back as a list keeping both copies and their
		// order.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b", "a"));
		assertComesBackAs(list, new PersistentBag(null, list));
	}
}

/*
 * Checks that HessianInitialize refuses two beans declaring @HessianService under the same name
 * task: refreshing the context must throw IllegalArgumentException with a message ending in
 * conflict. OtherTask extends OneTask only to carry the same annotation on a second class, and
 * both export the Callable interface.
 */
package com.privilia.hessian.server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privilia.hessian.annotation.HessianService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class HessianInitializeTest {

	@HessianService(value = "task", interfaceClass = Callable.class)
	public static class OneTask implements Callable<String> {
		public String call() {
			return "one";
		}
	}

	@HessianService(value = "task", interfaceClass = Callable.class)
	public static class OtherTask extends OneTask {
	}

	@Test
	public void twoServicesUnderOneNameConflict() {
		StaticApplicationContext context = new StaticApplicationContext();
		context.registerSingleton("hessianInitialize", HessianInitialize.class);
		context.registerSingleton("oneTask", OneTask.class);
		context.registerSingleton("otherTask", OtherTask.class);
		try {
			context.refresh();
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().endsWith("conflict"));
		}
	}
}

/*
 * Tests AutoInjectHessianProxy as a Spring bean that fills @HessianInject fields during context
 * refresh. Each test builds a StaticApplicationContext holding the proxy bean, with a urlMap from
 * the name echo to a URL and an isLocalRunning flag, plus one client bean. One test serves a real
 * Hessian endpoint from the JDK HttpServer and checks that a header set through
 * PriviliaHessianProxy.setHeader goes out with the next call only. The others check the failures
 * for a concrete field type and for a name absent from urlMap, and that local running injects the
 * local bean.
 */
package com.privilia.hessian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianRuntimeException;
import com.privilia.hessian.annotation.HessianInject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.remoting.caucho.SimpleHessianServiceExporter;

public class AutoInjectHessianProxyTest {

	public interface Echo {
		String echo(String text);
	}

	public static class EchoImpl implements Echo {
		public String echo(String text) {
			return text;
		}
	}

	public static class EchoClient {
		@HessianInject
		Echo echo;
	}

	public static class ConcreteClient {
		@HessianInject
		EchoImpl echo;
	}

	public static class UnmappedClient {
		@HessianInject(name = "missing")
		Echo echo;
	}

	/**
	 * Registers the proxy bean before the client but does not refresh, so a caller can add beans
	 * first and must call refresh itself; injection and any injection failure happen during that
	 * refresh.
	 */
	private static StaticApplicationContext context(String url, Class<?> clientClass, boolean isLocalRunning) {
		StaticApplicationContext context = new StaticApplicationContext();
		MutablePropertyValues values = new MutablePropertyValues();
		// Only the key echo is mapped, so a field asking for any other name has no URL.
		values.add("urlMap", Collections.singletonMap("echo", url));
		values.add("isLocalRunning", isLocalRunning);
		context.registerSingleton("autoInjectHessianProxy", AutoInjectHessianProxy.class, values);
		context.registerSingleton("client", clientClass);
		return context;
	}

	@Test
	public void headerSetBeforeACallReachesTheServerWithThatCallOnly() throws Exception {
		final List<String> headers = new ArrayList<String>();
		// The exporter is not managed by a context here, so afterPropertiesSet has to be called by
		// hand before it can handle requests.
		final SimpleHessianServiceExporter exporter = new SimpleHessianServiceExporter();
		exporter.setService(new EchoImpl());
		exporter.setServiceInterface(Echo.class);
		exporter.afterPropertiesSet();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Records the X-Trace header of each request before handing it to the exporter;
				// getFirst gives null when the header is absent, so the list gains one entry per
				// call.
				headers.add(exchange.getRequestHeaders().getFirst("X-Trace"));
				exporter.handle(exchange);
			}
		});
		server.start();
		try {
			StaticApplicationContext context = context(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/echo", EchoClient.class, false);
			context.refresh();
			Echo echo = context.getBean(EchoClient.class).echo;
			// The header is set once, before the first call; the expected list of t1 then null
			// shows it is sent with that call and dropped for the next.
			PriviliaHessianProxy.setHeader("X-Trace", "t1");
			assertEquals("first", echo.echo("first"));
			assertEquals("second", echo.echo("second"));
			assertEquals(Arrays.asList("t1", null), headers);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void injectionRefusesAConcreteFieldAndAnUnmappedName() {
		// Parallel arrays: a field typed with the concrete EchoImpl must fail with
		// HessianRuntimeException, and a name missing from urlMap with IllegalArgumentException;
		// the cause's exact class is compared, so a subclass would not pass.
		Class<?>[] clientClasses = { ConcreteClient.class, UnmappedClient.class };
		Class<?>[] errors = { HessianRuntimeException.class, IllegalArgumentException.class };
		for (int i = 0; i < clientClasses.length; i++) {
			try {
				// Port 1 is never contacted; the failure has to come from refresh itself, wrapped
				// by Spring in BeanCreationException.
				context("http://127.0.0.1:1/echo", clientClasses[i], false).refresh();
				fail();
			} catch (BeanCreationException e) {
				assertEquals(errors[i], e.getCause().getClass());
			}
		}
	}

	@Test
	public void localRunningInjectsTheLocalBean() {
		// With isLocalRunning true, the bean named echo registered below is injected as the very
		// same object, and the unreachable URL is never used.
		StaticApplicationContext context = context("http://127.0.0.1:1/echo", EchoClient.class, true);
		context.registerSingleton("echo", EchoImpl.class);
		context.refresh();
		assertSame(context.getBean("echo"), context.getBean(EchoClient.class).echo);
	}
}

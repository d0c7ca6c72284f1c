/*
 * Runs the example end to end: one server and one client context are started once for the class
 * and shut down after all tests. The tests reach the remote service through the TaobaoClient bean
 * and check three things: a token with a session key gets answers, a token without one is refused
 * with an ApiException, and TaobaoClient.findTradeId turns that refusal into null.
 */
package com.privilia.hessian.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privilia.hessian.model.Token;
import com.privilia.hessian.model.request.ItemGetRequestAdapter;
import com.privilia.hessian.model.request.TradesSoldGetRequestAdapter;
import com.privilia.hessian.service.taobao.HessianRemoteService;
import com.taobao.api.ApiException;
import com.taobao.api.response.ItemGetResponse;

import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ExampleTest {

	private static Server server;
	private static ClassPathXmlApplicationContext client;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 gives a free port, and the client is pointed at the port the server actually
		// bound.
		server = Example.startServer(0);
		client = Example.startClient(server.getURI().getPort());
	}

	@AfterClass
	public static void stop() throws Exception {
		client.close();
		server.stop();
	}

	@Test
	public void facadeAnswersAGoodToken() throws Exception {
		HessianRemoteService service = client.getBean(TaobaoClient.class).getHessianRemoteService();
		Token token = new Token("appKey", "secret", "session", "nick");
		assertTrue(service.getItem(token, new ItemGetRequestAdapter()) instanceof ItemGetResponse);
		// The list must come back equal in content and order, so the remote side has to answer
		// exactly these two ids.
		assertEquals(Arrays.asList("1001", "1002"), service.findTradeId(token, new TradesSoldGetRequestAdapter()));
	}

	@Test
	public void tokenWithoutSessionKeyIsRefusedOrIgnored() throws Exception {
		TaobaoClient taobaoClient = client.getBean(TaobaoClient.class);
		Token token = new Token("appKey", "secret", null, "nick");
		try {
			taobaoClient.getHessianRemoteService().findTradeId(token, new TradesSoldGetRequestAdapter());
			fail();
		} catch (ApiException e) {
			// The exception raised on the remote side reaches the caller through the Hessian call
			// with its message unchanged.
			assertEquals("The token has no session key", e.getMessage());
		}
		assertNull(taobaoClient.findTradeId(token));
	}
}

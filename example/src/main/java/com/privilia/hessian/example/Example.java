/*
 * Starts an embedded Jetty server whose Spring context comes from server.xml, then a Spring client
 * context from client.xml, and calls the remote service with a Token built from the command-line
 * arguments. startServer must run before startClient, because the client learns its port from the
 * running server and passes it on through the example.port system property. A refused call prints
 * the ApiException message instead of ending the run, and the finally block closes the client and
 * stops the server whether or not the calls succeed.
 */
package com.privilia.hessian.example;

import com.privilia.hessian.model.Token;
import com.privilia.hessian.model.request.ItemGetRequestAdapter;
import com.privilia.hessian.model.request.TradesSoldGetRequestAdapter;
import com.privilia.hessian.service.taobao.HessianRemoteService;
import com.privilia.hessian.util.HessianNamespace;
import com.taobao.api.ApiException;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.HttpRequestHandlerServlet;

/**
 * 示例:启动服务端(server.xml)和客户端(client.xml),用命令行给出的Token调用远程服务
 * 参数: port appKey secretKey nick [sessionKey]
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Server server = startServer(Integer.parseInt(args[0]));
		ClassPathXmlApplicationContext client = null;
		try {
			client = startClient(server.getURI().getPort());
			// The arguments come as port, appKey, secretKey, nick and an optional sessionKey, but
			// the constructor takes the session key third and the nick fourth; with only four
			// arguments the session key is null.
			Token token = new Token(args[1], args[2], args.length > 4 ? args[4] : null, args[3]);
			TaobaoClient taobaoClient = client.getBean(TaobaoClient.class);
			HessianRemoteService service = taobaoClient.getHessianRemoteService();
			try {
				System.out.println("getItem: " + service.getItem(token, new ItemGetRequestAdapter()));
				System.out.println("findTradeId: " + service.findTradeId(token, new TradesSoldGetRequestAdapter()));
			} catch (ApiException e) {
				System.out.println("refused: " + e.getMessage());
			}
			// Goes through TaobaoClient.findTradeId rather than the raw service, so a refusal for
			// a missing session key prints null here instead of throwing, as ExampleTest checks.
			System.out.println("findTradeId under @HessianIgnore: " + taobaoClient.findTradeId(token));
		} finally {
			// Jetty的线程不是守护线程,客户端启动失败时也要停掉服务端
			if (client != null) {
				client.close();
			}
			server.stop();
		}
	}

	public static Server startServer(int port) throws Exception {
		// Binds only the loopback address; port 0 lets the system pick a free port, which is why
		// callers read the real port back from getURI.
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		// ContextLoaderListener builds the root web context from this location when the server
		// starts, and HttpRequestHandlerServlet then delegates each request to the bean in that
		// context named like the servlet.
		context.setInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:server.xml");
		context.addEventListener(new ContextLoaderListener());
		// servlet名即HessianInitialize注册的HessianServiceExporter的bean名
		context.addServlet(new ServletHolder("hessianRemoteService" + HessianNamespace.PROXY_SERVER_SUFFIX,
				HttpRequestHandlerServlet.class), "/hessianRemoteService");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static ClassPathXmlApplicationContext startClient(int port) {
		System.setProperty("example.port", String.valueOf(port));
		return new ClassPathXmlApplicationContext("client.xml");
	}
}

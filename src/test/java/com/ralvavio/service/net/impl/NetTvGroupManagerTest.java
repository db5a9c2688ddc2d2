/*
 * Drives NetTvGroupManager.getTvGroupList against a local HTTP server whose reply is set before
 * each call. The before-hook starts the server and points NetSystemManager at it. ask stores the
 * canned reply, issues the request, then polls and idles the main looper until a listener callback
 * has written to outcome. The handler logs each request path and body in received, so the test can
 * check what was sent as well as how the reply was read.
 */
package com.ralvavio.service.net.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvavio.bean.TvGroup;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetTvGroupManagerTest {
	private HttpServer server;
	/**
	 * The test thread writes this and the server's handler thread reads it, so it is volatile.
	 */
	private volatile String answer;
	/**
	 * The handler thread appends here while the test thread reads, so both sides lock on this
	 * builder.
	 */
	private final StringBuilder received = new StringBuilder();
	private final StringBuilder outcome = new StringBuilder();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// The loop reads until read returns -1 at end of stream, so the whole JSON body is
			// logged.
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			synchronized (received) {
				received.append(exchange.getRequestURI().getPath()).append(' ').append(body.toString("UTF-8"));
			}
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// The order PortalConfigurator hands them on: EPG address, terminal type, region key.
		NetSystemManager.getInstance(RuntimeEnvironment.getApplication())
				.init("http://127.0.0.1:" + server.getAddress().getPort(), "3", "region1");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Returns a one-line summary of whichever callback fired. On success that is the group count
	 * plus the second group's id, name, short name and type; otherwise it is "fail" or "exception"
	 * with the detail. onSuccess reads index 1, so a success reply must hold at least two groups.
	 */
	private String ask(String serverAnswer) throws Exception {
		answer = serverAnswer;
		// Clearing outcome makes the loop below wait for this call's result rather than a leftover
		// one.
		outcome.setLength(0);
		NetTvGroupManager.getInstance(RuntimeEnvironment.getApplication()).getTvGroupList(5000, 5000,
				new GetTvGroupsListener() {
					public void onPrepare(String loadTips) {
					}

					public void onSuccess(List<TvGroup> tvGroups) {
						outcome.append(tvGroups.size()).append(' ').append(tvGroups.get(1).getId()).append(' ')
								.append(tvGroups.get(1).getName()).append(' ').append(tvGroups.get(1).getShortName())
								.append(' ').append(tvGroups.get(1).getType());
					}

					public void onFail(int errCode) {
						outcome.append("fail ").append(errCode);
					}

					public void onExection(Exception exception) {
						outcome.append("exception ").append(exception);
					}
				});
		long end = System.currentTimeMillis() + 10000;
		// Callbacks that go through the main looper only run when it is idled, so each pass sleeps
		// 20 ms and then drains it. After ten seconds the loop stops and returns whatever is
		// there, which may be empty.
		while (outcome.length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return outcome.toString();
	}

	@Test
	public void typeListNeedsAPositiveCount() throws Exception {
		// A positive count makes the list accepted, and the second entry yields "12 Sport SP 1".
		assertEquals("2 12 Sport SP 1", ask("{\"count\":2,\"typeList\":[{\"id\":11,\"name\":\"News\",\"type\":1},"
				+ "{\"id\":12,\"name\":\"Sport\",\"shortName\":\"SP\",\"type\":1}]}"));
		synchronized (received) {
			assertTrue(received.toString(), received.toString().startsWith("/EPGPORTAL/typeList {"));
			assertTrue(received.toString(), received.toString().contains("\"terminal_type\":\"3\""));
		}
		// Without a count, ret 0 on its own is reported as a failure with code 0.
		assertEquals("fail 0", ask("{\"ret\":0,\"typeList\":[{\"id\":11,\"name\":\"News\",\"type\":1}]}"));
	}
}

/*
 * Runs NetBaseAppManager and NetJxtvBaseManager against one local HTTP server whose reply is set
 * in answer before each call. Each request's path and body are logged one per line in received.
 * Every listener callback appends a semicolon-terminated entry to events, which awaitEvents polls
 * while idling the main looper. Each test then compares the whole event string and the logged
 * request, covering both reply handling and what was sent.
 */
package com.sh.service.appbase.net.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.bean.appbase.SlideShow;
import com.sh.bean.jxtvbase.InstallInfo;
import com.sh.service.appbase.callback.GetSlideShowListListener;
import com.sh.service.jxtvbase.callback.DefCallBackListener;
import com.sh.service.jxtvbase.net.imp.NetJxtvBaseManager;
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

/**
 * The appbase and jxtv managers take only ret 0 as success: a "count" answer, which the EPG
 * portal's list commands need, is a failure here.
 */
@RunWith(RobolectricTestRunner.class)
public class NetBaseAppManagerTest {
	private HttpServer server;
	private String base;
	/**
	 * The test thread writes this and the handler thread reads it, so it is volatile.
	 */
	private volatile String answer;
	private final StringBuilder received = new StringBuilder();
	private final StringBuilder events = new StringBuilder();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			synchronized (received) {
				// The newline after each request lets the tests split the log and count or pick
				// requests.
				received.append(exchange.getRequestURI().getPath()).append(' ').append(body.toString("UTF-8")).append('\n');
			}
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		// Both managers receive this root URL through initPortal.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void awaitEvents(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Gives up after ten seconds and leaves the assertions to report any missing events.
		while (events.toString().split(";").length < count + 1 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void slideShowListNeedsRetZeroNotCount() throws Exception {
		NetBaseAppManager manager = new NetBaseAppManager(RuntimeEnvironment.getApplication());
		assertTrue(manager.initPortal(base, "1", "JXTV"));
		GetSlideShowListListener listener = new GetSlideShowListListener() {
			public void onPrepare(String tag) {}
			public void onFail(int ret) { events.append("fail ").append(ret).append(';'); }
			public void onExection(Exception e) { events.append("exception;"); }
			public void onSuccess(List<SlideShow> list) {
				events.append(list.size()).append(' ').append(list.get(0).getType()).append(' ')
						.append(list.get(0).getId()).append(' ').append(list.get(0).getImageLink()).append(';');
			}
		};
		events.append(';');
		answer = "{\"ret\":0,\"slideshowList\":[{\"seq\":1,\"type\":\"5\",\"id\":\"12\",\"name\":\"n\",\"imageLink\":\"http://i/1.png\"}]}";
		manager.getSlideShowList("home", 10000, 10000, null, listener);
		// Waiting here lets the first call finish before answer is swapped for the second reply.
		awaitEvents(1);
		// A reply with count instead of ret 0 is refused with fail 1, even though it carries a
		// list.
		answer = "{\"count\":1,\"slideshowList\":[{\"type\":\"5\",\"id\":\"12\"}]}";
		manager.getSlideShowList("home", 10000, 10000, null, listener);
		awaitEvents(2);

		assertEquals(";1 5 12 http://i/1.png;fail 1;", events.toString());
		String request = received.toString().split("\n")[0];
		assertTrue(request, request.startsWith("/appbase/common/slideshowList {"));
		// The terminal type comes from initPortal's third argument and the instance code from
		// getSlideShowList's first.
		assertTrue(request, request.contains("\"terminal_type\":\"JXTV\"") && request.contains("\"instanceCode\":\"home\""));
	}

	@Test
	public void installInfoIsRefusedWithoutTelAndSentWithIt() throws Exception {
		NetJxtvBaseManager manager = new NetJxtvBaseManager(RuntimeEnvironment.getApplication());
		assertTrue(manager.initPortal(base));
		DefCallBackListener listener = new DefCallBackListener() {
			public void onPrepare(String tag) {}
			public void onFail(int ret) { events.append("fail ").append(ret).append(';'); }
			public void onExection(Exception e) { events.append(e.getMessage()).append(';'); }
			public void onSuccess() { events.append("ok;"); }
		};
		InstallInfo info = new InstallInfo();
		info.setName("Li");
		info.setAddress("Road 1");
		events.append(';');
		answer = "{\"ret\":0}";
		// With no tel set, the manager refuses the call through onExection with the message
		// checked below. Both calls are made before the wait, and the event order shows the
		// refusal first.
		manager.installInfo(info, 10000, 10000, listener);
		// The same InstallInfo is reused, and the single line in received shows that only this
		// second call reached the server.
		info.setTel("13800000000");
		manager.installInfo(info, 10000, 10000, listener);
		awaitEvents(2);

		assertEquals(";lost necessary params;ok;", events.toString());
		String request = received.toString().trim();
		assertTrue(request, request.startsWith("/jxtv/business/installInfo {") && !request.contains("\n"));
		// description was never set, and the sent body leaves it out entirely.
		assertTrue(request, request.contains("\"tel\":\"13800000000\"") && !request.contains("description"));
	}
}

/*
 * Sends requests through CustomHttpRequest to a local HTTP server that records each request's path
 * and body and answers with a fixed JSON reply. One test checks a plain POST: the command appended
 * to the url path, the parameters sent as a JSON body, and the answer delivered on the main
 * looper's thread. Another checks a file upload sent as multipart parts. The last checks that a
 * malformed url fails at once, inside send.
 */
package com.obbetia.net.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomHttpRequestTest {
	private HttpServer server;
	/**
	 * Path and body of each request, appended on the server's thread and read by the test under
	 * the same lock.
	 */
	private final StringBuilder received = new StringBuilder();
	/**
	 * result[0] holds the reply or the failure text; result[1] records which thread onSuccess ran
	 * on.
	 */
	private final String[] result = new String[2];

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Loops because one read may return only part of the body; it stops when read returns
			// -1 (or 0).
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			synchronized (received) {
				received.append(exchange.getRequestURI().getPath()).append(' ').append(body.toString("UTF-8"));
			}
			// Every request gets the same small JSON reply, so the tests can compare it verbatim.
			byte[] answer = "{\"ret\":0}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Builds a POST to the given url with command channelList and the single parameter
	 * terminal_type=3; a test may change the command or add a file.
	 */
	private BaseRequest request(String url) {
		BaseRequest request = new BaseRequest();
		request.setMethod(IHttpRequest.POST);
		request.setUrl(url);
		request.setCommand("channelList");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("terminal_type", "3");
		request.setParamsMap(params);
		return request;
	}

	private HttpRequestCallBack callBack() {
		return new HttpRequestCallBack() {
			@Override
			public void onSuccess(String httpResponse) {
				result[0] = httpResponse;
				// Compares the current thread with the main looper's thread to show where the
				// answer was delivered.
				result[1] = Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other";
			}

			@Override
			public void onFailure(Exception httpException, String httpRequestMessage) {
				// Stores only the prefixed message, so the malformed-url test can compare it
				// exactly.
				result[0] = "failure: " + httpRequestMessage;
			}
		};
	}

	@Test
	public void postsTheParametersAndDeliversTheAnswerOnTheMainLooper() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/EPGPORTAL";
		CustomHttpRequest.getInstance().send(request(url), callBack());
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
		// Polls for up to ten seconds, idling the main looper each pass so the posted onSuccess
		// can run.
		while (result[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("{\"ret\":0}", result[0]);
		assertEquals("main", result[1]);
		synchronized (received) {
			// The server must see the command appended to the path (/EPGPORTAL/channelList) and a
			// body that starts as a JSON object carrying terminal_type.
			assertTrue(received.toString(), received.toString().startsWith("/EPGPORTAL/channelList {"));
			assertTrue(received.toString(), received.toString().contains("\"terminal_type\":\"3\""));
		}
	}

	@Test
	public void uploadsTheFileAsTheImgFilePartAndDeliversTheAnswer() throws Exception {
		File photo = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		BaseRequest upload = request("http://127.0.0.1:" + server.getAddress().getPort() + "/UPORTAL");
		upload.setCommand("uploadHeadPhoto");
		upload.setFile(photo);
		CustomHttpRequest.getInstance().send(upload, callBack());
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
		while (result[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("{\"ret\":0}", result[0]);
		synchronized (received) {
			String body = received.toString();
			assertTrue(body, body.startsWith("/UPORTAL/uploadHeadPhoto "));
			// The file must travel in a multipart part named imgFile under its own file name, with
			// its contents, while terminal_type travels as a separate form part.
			assertTrue(body, body.contains("name=\"imgFile\"; filename=\"" + photo.getName() + "\""));
			assertTrue(body, body.contains("JPEGDATA"));
			assertTrue(body, body.contains("name=\"terminal_type\""));
		}
		photo.delete();
	}

	@Test
	public void refusesAMalformedUrlAtOnce() {
		// A url with no usable http form fails before send returns: result[0] is set without
		// idling the looper, and cancelling the returned key must report false.
		String key = CustomHttpRequest.getInstance().send(request("ftp:/x"), callBack());
		assertEquals("failure: url is null", result[0]);
		assertEquals(false, CustomHttpRequest.getInstance().cancel(key));
	}
}

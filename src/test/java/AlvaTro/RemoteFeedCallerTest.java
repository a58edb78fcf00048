/*
 * Runs a feed fetcher against a local HTTP server started fresh for each test. Its handlers serve
 * a feed, a redirect, a form echo, a not-modified reply and a server error. Handlers record
 * request headers in seen so tests can check what the fetcher sent, and each test checks the items
 * or the ApiException code it gets back.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RemoteFeedCallerTest {

	private HttpServer server;
	private String base;
	/**
	 * Filled by handler threads and read after fetchFeed returns.
	 */
	private final Map<String, String> seen = new HashMap<>();

	@BeforeEach
	void start() throws IOException {
		// Port 0 takes a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed", ex -> {
			seen.put("User-Agent", ex.getRequestHeaders().getFirst("User-Agent"));
			reply(ex, 200, "<rss><channel><item><title>One</title></item><item><title>Two</title></item></channel></rss>");
		});
		server.createContext("/moved", ex -> {
			ex.getResponseHeaders().set("Location", base + "/feed");
			reply(ex, 302, "");
		});
		server.createContext("/form", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Echoes the method, content type and body as the title of an Atom entry; CDATA keeps
			// the echoed text from being parsed as markup.
			reply(ex, 200, "<feed xmlns='http://www.w3.org/2005/Atom'><entry><title><![CDATA[" + ex.getRequestMethod() + " "
					+ ex.getRequestHeaders().getFirst("Content-Type") + " " + body + "]]></title></entry></feed>");
		});
		server.createContext("/cached", ex -> {
			for (String name : new String[] {"If-Match", "If-None-Match", "If-Modified-Since", "X-Extra"}) {
				seen.put(name, ex.getRequestHeaders().getFirst(name));
			}
			// A null body makes reply send the 304 with no response body.
			reply(ex, 304, null);
		});
		server.createContext("/broken", ex -> reply(ex, 500, "down"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		// A length of -1 tells HttpServer there is no body, used for both null and empty bodies;
		// any other length is sent as a fixed content length.
		ex.sendResponseHeaders(code, body == null ? -1 : data.length == 0 ? -1 : data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	@Test
	void getFollowsRedirectAndReturnsItems() throws ApiException {
		FeedTask task = new FeedTask();
		// The fetch of /moved follows the 302 to /feed, so the items come from the feed handler.
		new RemoteFeedCaller(base + "/moved").fetchFeed(task, false);
		assertEquals("One", task.items.get(0).get("title"));
		assertEquals("Two", task.items.get(1).get("title"));
		assertEquals("FeedReader - http://www.feedreader.example", seen.get("User-Agent"));
	}

	@Test
	void formPostSendsInputs() throws ApiException {
		FeedTask task = new FeedTask();
		FeedOptions options = new FeedOptions();
		options.method = "POST";
		// Options under the empty key are used for this fetch, which is sent as POST.
		task.feedOptions.put("", options);
		task.getInputs().put("q", "a b");
		task.getInputs().put("n", "1");
		new RemoteFeedCaller(base + "/form").fetchFeed(task, false);
		// Inputs are form-encoded in insertion order, with the space in "a b" written as +.
		assertEquals("POST application/x-www-form-urlencoded q=a+b&n=1", task.items.get(0).get("title"));
	}

	@Test
	void notModifiedIsAcceptedWithEachCacheHeaderSent() throws ApiException {
		FeedTask task = new FeedTask();
		FeedOptions options = new FeedOptions();
		options.ifMatch = "\"m\"";
		options.ifNoneMatch = "\"n\"";
		options.ifModifiedSince = "Mon, 07 Dec 2026 10:00:00 GMT";
		options.headers = "X-Extra: 1";
		options.acceptNotModified = true;
		// Options for this fetch are keyed by the URL after RssUtils.normalizeUrl.
		task.feedOptions.put(RssUtils.normalizeUrl(base + "/cached"), options);
		new RemoteFeedCaller(base + "/cached").fetchFeed(task, false);
		assertEquals("\"m\"", seen.get("If-Match"));
		assertEquals("\"n\"", seen.get("If-None-Match"));
		assertEquals("Mon, 07 Dec 2026 10:00:00 GMT", seen.get("If-Modified-Since"));
		assertEquals("1", seen.get("X-Extra"));
		// Each conditional header and the extra header line reach the server, and with
		// acceptNotModified set the 304 yields an empty item list instead of an error.
		assertTrue(task.items.isEmpty());

		options.acceptNotModified = false;
		assertThrows(ApiException.class, () -> new RemoteFeedCaller(base + "/cached").fetchFeed(task, false));
	}

	@Test
	void httpErrorAndBadFeedFail() {
		ApiException e = assertThrows(ApiException.class, () -> new RemoteFeedCaller(base + "/broken").fetchFeed(new FeedTask(), false));
		// An HTTP error status gives the rsb:remote_feed_call code with the status in the message,
		// while a 200 reply that is not a feed gives rsb:invalid_feed.
		assertEquals("rsb:remote_feed_call", e.getCode());
		assertTrue(e.getMessage().contains("500"), e.getMessage());
		// The extra context is added while the server is already running.
		server.createContext("/text", ex -> reply(ex, 200, "not a feed"));
		e = assertThrows(ApiException.class, () -> new RemoteFeedCaller(base + "/text").fetchFeed(new FeedTask(), false));
		assertEquals("rsb:invalid_feed", e.getCode());
	}
}

/*
 * Starts one admin server on a free port in the class's static initializer, setting the admin
 * password and the plugin directory as system properties first. Each instance sends requests to
 * that server as a separate browser.
 */
package admin;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import lucee.runtime.engine.CFMLServer;

/** a browser of its own (cookies kept, redirects not followed) on the admin, served once for all tests */
class AdminClient {
	static final String PASSWORD = "secret";
	private static final String BASE;

	static {
		System.setProperty("lucee.admin.password", PASSWORD);
		System.setProperty("lucee.plugin.dir", "src/test/resources/plugins");
		try {
			// Port 0 lets the server pick any free port, and the actual one is read back for BASE.
			// A failed start fails the loading of the class.
			BASE = "http://localhost:" + CFMLServer.start(0).getAddress().getPort() + "/";
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * A login posted through this client lasts only for it, and each new AdminClient starts
	 * without a session.
	 */
	private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	HttpResponse<String> get(String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** posts the fields, given as name, value, name, value ... */
	HttpResponse<String> post(String path, String... fields) throws Exception {
		// Names are sent as given and values URL-encoded, so ("note", "a b") gives note=a+b. An
		// odd number of fields throws ArrayIndexOutOfBoundsException.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		return http.send(HttpRequest.newBuilder(URI.create(BASE + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	static AdminClient loggedIn() throws Exception {
		AdminClient client = new AdminClient();
		client.post("web.cfm", "login_password", PASSWORD);
		return client;
	}
}

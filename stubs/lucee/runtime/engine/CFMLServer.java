// Stand-in for the engine's host: serves the pages over HTTP on localhost (java CFMLServer [port]).
package lucee.runtime.engine;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import lucee.runtime.PageContextImpl;
import lucee.runtime.exp.Abort;
import lucee.runtime.type.Struct;

public final class CFMLServer {
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
	}

	/** serves on the port (0: any free port) until stopped */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		Struct application = new Struct();
		Map<String, Struct> sessions = new ConcurrentHashMap<>();
		server.createContext("/", exchange -> {
			Matcher cookie = Pattern.compile("\\bCFID=([\\w-]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			String cfid = cookie.find() ? cookie.group(1) : UUID.randomUUID().toString();
			if (!sessions.containsKey(cfid)) exchange.getResponseHeaders().add("Set-Cookie", "CFID=" + cfid + "; Path=/");
			PageContextImpl pc = new PageContextImpl(application, sessions, sessions.computeIfAbsent(cfid, id -> new Struct()));
			parse(exchange.getRequestURI().getRawQuery(), pc.urlScope());
			if (exchange.getRequestMethod().equals("POST")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				pc.formScope().put("fieldnames", parse(body, pc.formScope()));
			}
			int status = 200;
			String output;
			try {
				pc.doInclude(exchange.getRequestURI().getPath(), false);
				output = pc.out.toString();
			} catch (Throwable t) {
				status = Abort.isAbort(t) ? 200 : 500;
				// An error answers 500 with only its message as plain text, whereas Lucee renders
				// its HTML error template.
				output = Abort.isAbort(t) ? pc.out.toString() : String.valueOf(t.getMessage());
			}
			if (pc.redirect != null) {
				status = 302;
				exchange.getResponseHeaders().add("Location", pc.redirect);
			}
			byte[] bytes = output.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", status == 500 ? "text/plain; charset=utf-8" : "text/html; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** puts the fields of an urlencoded string into the scope; returns their names */
	private static String parse(String encoded, Struct scope) {
		StringJoiner names = new StringJoiner(",");
		for (String field : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
			String[] nameValue = field.split("=", 2);
			String name = URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8);
			scope.put(name, nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			names.add(name);
		}
		return names.toString();
	}
}

// Base of the loopback HTTP stand-ins in stubs/: answers each GET with JSON, or 404 when unknown.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonServer {
	private final HttpServer server;

	JsonServer(String context) throws IOException {
		// Port 0 lets the system pick a free port, which port() reads back. Binding to the
		// loopback address keeps the server local to this machine.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(context, exchange -> {
			String json = answer(exchange.getRequestURI());
			byte[] body = (json == null ? "not found" : json).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain" : "application/json");
			exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** The JSON answer for this request, null for a 404. */
	abstract String answer(URI uri);

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The tab-separated rows of a data file, without comments. */
	static List<String[]> rows(List<String> lines) {
		List<String[]> rows = new ArrayList<>();
		for (String line : lines) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static List<String> resource(String name) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				JsonServer.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			List<String> lines = new ArrayList<>();
			for (String line; (line = r.readLine()) != null;) {
				lines.add(line);
			}
			return lines;
		}
	}

	static Map<String, String> query(URI uri) {
		Map<String, String> q = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return q;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}

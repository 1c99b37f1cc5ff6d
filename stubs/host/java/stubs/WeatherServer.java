// Stand-in for the OpenWeatherMap 2.5 server that weatherlib calls over plain http: a loopback
// HTTP server, reached through the JVM's http.proxyHost/http.proxyPort, that answers current
// weather and the daily forecast by city id and finds cities near a lat/lon, from its data file of
// cities, in the units the request asks for. An unknown id gets 404.
package stubs;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer extends JsonServer {
	/** Cities further than this from the asked position are not found. */
	static final double FIND_RADIUS_KM = 50;
	private final List<String[]> cities;

	public WeatherServer(List<String> lines) throws IOException {
		super("/data/2.5/");
		cities = rows(lines);
	}

	/** Starts the server on a free port and points the JVM's http proxy at it. */
	public static WeatherServer start() throws IOException {
		WeatherServer server = new WeatherServer(resource("/stubs/cities.tsv"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	@Override
	String answer(URI uri) {
		// The appid key that the real OpenWeatherMap service checks is ignored here, so any key or
		// none gets an answer.
		Map<String, String> q = query(uri);
		String path = uri.getPath();
		String units = q.get("units");
		if (path.endsWith("/find")) {
			return find(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
					q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 10);
		}
		String[] city = city(q.get("id"));
		if (city == null) {
			return null;
		}
		if (path.endsWith("/weather")) {
			return current(city, units);
		}
		if (path.endsWith("/forecast/daily")) {
			return forecast(city, units, q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 7);
		}
		return null;
	}

	private String[] city(String id) {
		for (String[] c : cities) {
			if (c[0].equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** A Celsius temperature in the asked units: metric, imperial, else Kelvin. */
	static double temperature(double celsius, String units) {
		if ("metric".equals(units)) {
			return celsius;
		}
		return "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
	}

	private static String weather(String[] c) {
		return String.format(Locale.ROOT, "[{\"id\":%s,\"main\":%s,\"description\":%s,\"icon\":\"01d\"}]",
				c[6], quote(c[7]), quote(c[7].toLowerCase(Locale.ROOT)));
	}

	private static String current(String[] c, String units) {
		double t = temperature(Double.parseDouble(c[5]), units);
		// Humidity, pressure, wind, clouds, sunrise and sunset are fixed here, unlike the real
		// service's measured values, and all three temperatures repeat the data file's one value.
		return String.format(Locale.ROOT, "{\"coord\":{\"lat\":%s,\"lon\":%s},"
				+ "\"sys\":{\"country\":%s,\"sunrise\":0,\"sunset\":0},\"weather\":%s,"
				+ "\"main\":{\"temp\":%.1f,\"temp_min\":%.1f,\"temp_max\":%.1f,\"humidity\":60,\"pressure\":1013},"
				+ "\"wind\":{\"speed\":3,\"deg\":180},\"clouds\":{\"all\":40},\"id\":%s,\"name\":%s}",
				c[3], c[4], quote(c[2]), weather(c), t, t, t, c[0], quote(c[1]));
	}

	private static String forecast(String[] c, String units, int days) {
		StringBuilder list = new StringBuilder();
		long today = System.currentTimeMillis() / 1000;
		for (int i = 0; i < days; i++) {
			// Day i is the file's Celsius value plus i, copied into all six fields, where the real
			// service forecasts each separately; 20 °C with units=imperial gives day 2 as
			// 22*9/5+32 = 71.6.
			double t = temperature(Double.parseDouble(c[5]) + i, units);
			list.append(i > 0 ? "," : "").append(String.format(Locale.ROOT, "{\"dt\":%d,"
					+ "\"temp\":{\"day\":%.1f,\"min\":%.1f,\"max\":%.1f,\"night\":%.1f,\"eve\":%.1f,\"morn\":%.1f},"
					+ "\"pressure\":1013,\"humidity\":60,\"weather\":%s,\"speed\":3,\"deg\":180,\"clouds\":40}",
					today + i * 86400L, t, t, t, t, t, t, weather(c)));
		}
		return String.format(Locale.ROOT, "{\"city\":{\"id\":%s,\"name\":%s,\"coord\":{\"lat\":%s,\"lon\":%s},"
				+ "\"country\":%s,\"population\":0},\"cnt\":%d,\"list\":[%s]}",
				c[0], quote(c[1]), c[3], c[4], quote(c[2]), days, list);
	}

	private String find(double lat, double lon, int count) {
		List<String[]> near = new ArrayList<>();
		for (String[] c : cities) {
			if (distanceKm(lat, lon, Double.parseDouble(c[3]), Double.parseDouble(c[4])) <= FIND_RADIUS_KM) {
				near.add(c);
			}
		}
		near.sort((a, b) -> Double.compare(
				distanceKm(lat, lon, Double.parseDouble(a[3]), Double.parseDouble(a[4])),
				distanceKm(lat, lon, Double.parseDouble(b[3]), Double.parseDouble(b[4]))));
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < Math.min(count, near.size()); i++) {
			String[] c = near.get(i);
			list.append(i > 0 ? "," : "").append(String.format(Locale.ROOT,
					"{\"id\":%s,\"name\":%s,\"sys\":{\"country\":%s}}", c[0], quote(c[1]), quote(c[2])));
		}
		return "{\"cod\":\"200\",\"count\":" + Math.min(count, near.size()) + ",\"list\":[" + list + "]}";
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}

// Stand-in for the home-settings server behind UrlConstants.BASE_URL: a loopback HTTP server that
// answers GET /home/<key> with {"pkg", "btn", "txt"} from its data file; an unknown key gets 404.
package stubs;

import java.io.IOException;
import java.net.URI;
import java.util.List;

public class HomeSettingsServer extends JsonServer {
	private static final String[] FIELDS = { "pkg", "btn", "txt" };
	private final List<String[]> rows;

	public HomeSettingsServer(List<String> lines) throws IOException {
		super("/home/");
		rows = rows(lines);
	}

	public static HomeSettingsServer start() throws IOException {
		return new HomeSettingsServer(resource("/stubs/home-settings.tsv"));
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/home/";
	}

	@Override
	String answer(URI uri) {
		String key = uri.getPath().substring("/home/".length());
		for (String[] row : rows) {
			if (row[0].equals(key)) {
				StringBuilder json = new StringBuilder("{");
				for (int i = 0; i < FIELDS.length; i++) {
					if (i + 1 < row.length && !row[i + 1].isEmpty()) {
						json.append(json.length() > 1 ? "," : "").append(quote(FIELDS[i]))
								.append(':').append(quote(row[i + 1]));
					}
				}
				return json.append('}').toString();
			}
		}
		return null;
	}
}

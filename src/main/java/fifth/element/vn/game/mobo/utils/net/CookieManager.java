package fifth.element.vn.game.mobo.utils.net;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/** Keeps the cookies of the game servers between the connections of GlibHttpConnection. */
class CookieManager {
	private final java.net.CookieManager store = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

	void applyCookies(HttpURLConnection connection) throws IOException {
		Map<String, List<String>> headers = store.get(uriOf(connection), connection.getRequestProperties());
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if (!header.getValue().isEmpty()) {
				connection.setRequestProperty(header.getKey(), String.join("; ", header.getValue()));
			}
		}
	}

	void saveCookies(HttpURLConnection connection) throws IOException {
		store.put(uriOf(connection), connection.getHeaderFields());
	}

	private static URI uriOf(HttpURLConnection connection) throws IOException {
		try {
			return connection.getURL().toURI();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}

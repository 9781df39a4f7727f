// Stand-in for the Mobo servers that the SDK's URL strings name (domain_bk_1..5, url_graph_mobo, url_log_sdk,
// url_mobo_media, ...): one local HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1:8090. It answers the
// domain lookup (control=init&func=server), the graph API (GraphApi: init, user and service calls on the accounts
// of MoboAccounts), the log collector (lines kept and printed) and the media store (avatar uploads, served back).
// Each area of the SDK registers its own handler in start().
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class MoboServer {
	public static final int PORT = 8090;
	public static final String BASE = "http://127.0.0.1:" + PORT;

	static final Gson GSON = new Gson();

	private static HttpServer server;
	private static volatile boolean domainsDown = false;
	private static final Map<String, byte[]> mediaFiles = new LinkedHashMap<String, byte[]>();

	private MoboServer() {
	}

	/** Starts the server and every part of it once; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
		} catch (IOException e) {
			throw new IllegalStateException("the Mobo stand-in cannot listen on port " + PORT, e);
		}
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/domain/", new DomainHandler());
		server.createContext("/graph", new GraphApi());
		server.createContext("/log", new LogHandler());
		server.createContext("/media", new MediaHandler());
		server.createContext("/api", new ChatApi());
		server.createContext("/api/game", new GameListApi());
		server.createContext("/service", new EventApi());
		PaymentApi.addTo(server);
		ChatServer.start();
		server.start();
		log("Mobo stand-in listening on " + BASE);
	}

	/** Makes every domain server (domain_bk_1..5) fail, as when none can be reached. */
	public static void setDomainsDown(boolean down) {
		domainsDown = down;
	}

	static void log(String line) {
		System.out.println("standin: " + line);
	}

	// ---- wire helpers ----

	/** The query string and the form body of the request, decoded. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		String body = new String(readAll(ex.getRequestBody()), "UTF-8");
		if (body.contains("=")) {
			parse(body, p);
		}
		return p;
	}

	private static void parse(String query, Map<String, String> p) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!p.containsKey(key)) {
				p.put(key, value);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The {code, message, data} envelope. */
	public static String envelope(String code, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("message", message);
		m.put("data", data);
		return GSON.toJson(m);
	}

	public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void replyJson(HttpExchange ex, String json) throws IOException {
		reply(ex, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}

	/** The domain servers: control=init&func=server names the URLs of every Mobo service. */
	static final class DomainHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			Map<String, String> p = params(ex);
			log("domain " + ex.getRequestURI().getPath() + " " + p.get("func"));
			if (domainsDown) {
				reply(ex, 503, "text/plain", "service unavailable".getBytes("UTF-8"));
				return;
			}
			if (!"init".equals(p.get("control")) || !"server".equals(p.get("func"))) {
				replyJson(ex, envelope("0", "Unknown request", null));
				return;
			}
			String env = p.get("env");
			if (!"production".equals(env) && !"sandbox".equals(env)) {
				replyJson(ex, envelope("0", "Unknown environment " + env, null));
				return;
			}
			Map<String, String> urls = new LinkedHashMap<String, String>();
			urls.put("url_graph_mobo", BASE + "/graph");
			urls.put("url_service_mobo", BASE + "/service");
			urls.put("url_log_sdk", BASE + "/log");
			urls.put("url_payment_service", BASE + "/payment");
			urls.put("url_payment_mopay", BASE + "/mopay");
			urls.put("url_mobo_api", BASE + "/api");
			urls.put("url_mobo_media", BASE + "/media");
			urls.put("url_mobo_ftp", BASE + "/ftp");
			urls.put("url_mobo_sfs", "127.0.0.1");
			replyJson(ex, envelope("1", "OK", urls));
		}
	}

	/** The log collector: keeps and prints what the SDK reports. */
	static final class LogHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			Map<String, String> p = params(ex);
			String line = p.containsKey("android") ? p.get("android") : String.valueOf(p);
			log("sdk log: " + line);
			replyJson(ex, envelope("1", "OK", null));
		}
	}

	/** The media store: a PUT keeps the file and answers its URL; a GET of that URL serves it back. */
	static final class MediaHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = ex.getRequestURI().getPath();
			if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
				byte[] file = readAll(ex.getRequestBody());
				if (file.length == 0) {
					replyJson(ex, envelope("0", "Empty file", null));
					return;
				}
				String name;
				synchronized (MoboServer.class) {
					name = "/media/files/" + (mediaFiles.size() + 1) + ".jpg";
					mediaFiles.put(name, file);
				}
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("url", BASE + name);
				item.put("duration", 0);
				List<Object> list = new ArrayList<Object>();
				list.add(item);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("list", list);
				replyJson(ex, envelope("1", "OK", data));
				return;
			}
			byte[] file;
			synchronized (MoboServer.class) {
				file = mediaFiles.get(path);
			}
			if (file == null) {
				reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				reply(ex, 200, "image/jpeg", file);
			}
		}
	}
}

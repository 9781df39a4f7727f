package fifth.element.vn.game.mobo.utils.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import fifth.element.vn.game.mobo.GameTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GlibHttpConnectionTest extends GameTestBase {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		answer("/text", 200, "text/plain", "hello lua".getBytes("UTF-8"));
		answer("/json", 200, "application/json", CryptoUtils.aesEncryptNoUrl("", "{\"gold\":5}").getBytes("UTF-8"));
		answer("/image", 200, "image/png", new byte[] { 1, 2, 3, 4 });
		answer("/missing", 404, "text/plain", "no such page".getBytes("UTF-8"));
		server.createContext("/slow", exchange -> {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		server.start();
		base = "127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void answer(String path, int status, String type, byte[] body) {
		server.createContext(path, (HttpExchange exchange) -> {
			exchange.getResponseHeaders().add("Content-Type", type);
			exchange.getResponseHeaders().add("Set-Cookie", "session=" + path.substring(1));
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private GlibHttpConnection request(String path) {
		GlibHttpConnection connection = new GlibHttpConnection(base + path, path);
		connection.setRequestMethod("get");
		connection.setHasCommonCallBack(true);
		return connection;
	}

	@Test
	public void answersReachTheirLuaCallbacksByContentType() {
		request("/text").start();
		awaitEngine("jniCallLuaTextCallback(200, hello lua)");
		request("/json").start();
		awaitEngine("jniCallLuaJsonCallback(200, {\"gold\":5})");
		request("/image").start();
		awaitEngine("jniCallLuaBinaryCallback(200, 4 bytes)");
	}

	@Test
	public void downloadWritesTheFileThenCallsBack() throws IOException {
		File target = new File(activity.getCacheDir(), "dl/pic.png");
		GlibHttpConnection connection = request("/image");
		connection.setRequestMode(1);
		connection.setLocalPath(target.getPath());
		connection.start();
		awaitEngine("jniCallLuaDownloadCallback(200, " + target.getPath() + ")");
		assertEquals(4, Files.readAllBytes(target.toPath()).length);
	}

	@Test
	public void errorAnswerAndTimeoutReachTheErrorCallback() {
		request("/missing").start();
		awaitEngine("jniCallLuaErrorCallback(404, ");
		GlibHttpConnection slow = request("/slow");
		slow.setTimeOut(0.3);
		slow.start();
		awaitEngine("jniCallLuaErrorCallback(0, timeout)");
	}

	@Test
	public void gzipPayloadOfOneCharPerByteIsUnpacked() throws IOException {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write("{\"gold\":5}".getBytes("UTF-8"));
		}
		assertEquals("{\"gold\":5}", NetUtils.UnGZIP(new String(packed.toByteArray(), "ISO-8859-1"), packed.size()));
	}
}

package vn.lanbevan.mobo.sdk.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.util.Base64;

import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.util.ConfigData;
import vn.lanbevan.sdk.lib.SecurityUtils;

/** A second chat user on another device: a plain SmartFox client and the chat HTTP API, as the Mobo app uses them. */
class ChatPeer implements IEventListener {
	final String id;
	final String name;
	private final String token;
	private final String privateKey;
	private String sfsKey;
	private final SmartFox sfs = new SmartFox(false);
	private final LinkedBlockingQueue<BaseEvent> events = new LinkedBlockingQueue<BaseEvent>();

	ChatPeer(String name) {
		String[] login = standin.ChatServer.otherDeviceLogin(String.format("09%08d", (int) (Math.random() * 1e8)), name);
		this.id = login[0];
		this.token = login[1];
		this.name = name;
		privateKey = SecurityUtils.getMD5(Base64.encodeToString((token + id).getBytes(), Base64.NO_WRAP)).substring(0, 10);
		for (String type : new String[] {"connection", "login", "loginError", "connectionLost", "extensionResponse"}) {
			sfs.addEventListener(type, this);
		}
	}

	@Override
	public void dispatch(BaseEvent event) {
		events.add(event);
	}

	ChatPeer connect() {
		ConfigData cf = new ConfigData();
		cf.setHost("127.0.0.1");
		cf.setPort(standin.ChatServer.PORT);
		cf.setZone("ServerMobo");
		sfs.connect(cf);
		next("connection", null);
		SFSObject params = new SFSObject();
		params.putUtfString("token", token);
		sfs.send(new LoginRequest(id, "", "ServerMobo", params));
		SFSObject data = (SFSObject) next("login", null).getArguments().get("data");
		sfsKey = SecurityUtils.decryptRC4(privateKey, data.getUtfString("sfskey"));
		return this;
	}

	/** Waits for the next event of a type (an extension response of the command cmd). */
	BaseEvent next(String type, String cmd) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				BaseEvent e = events.poll(20, TimeUnit.MILLISECONDS);
				if (e != null && e.getType().equals(type) && (cmd == null || cmd.equals(e.getArguments().get("cmd")))) {
					return e;
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		fail(name + " got no " + type + " " + cmd);
		return null;
	}

	SFSObject nextCommand(String cmd) {
		return (SFSObject) next("extensionResponse", cmd).getArguments().get("params");
	}

	/** The next chat message this user receives, decrypted: {R, M (decoded), CID, ID ...}. */
	JSONObject nextChat() throws Exception {
		JSONObject content = new JSONObject(SecurityUtils.decryptRC4(sfsKey, nextCommand("chat").getUtfString("content")));
		content.put("M", java.net.URLDecoder.decode(content.getString("M"), "UTF-8"));
		return content;
	}

	void say(String roomId, String text, String cid) throws Exception {
		JSONObject content = new JSONObject();
		content.put("R", roomId);
		content.put("T", String.valueOf(System.currentTimeMillis()));
		content.put("M", URLEncoder.encode(text, "UTF-8"));
		content.put("CID", cid);
		extension("chat", "content", SecurityUtils.encryptRC4(sfsKey, content.toString()), "from", id);
	}

	void extension(String cmd, String... keyValues) {
		SFSObject params = new SFSObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.putUtfString(keyValues[i], keyValues[i + 1]);
		}
		sfs.send(new ExtensionRequest(cmd, params));
	}

	/** One chat HTTP command as ChatAPI sends it; answers {code, data decrypted}. */
	String[] api(String path, String command, String json) throws Exception {
		String data = URLEncoder.encode(URLEncoder.encode(SecurityUtils.encryptRC4(privateKey, json), "UTF-8"), "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/api" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("command=" + command + "&token=" + URLEncoder.encode(token, "UTF-8") + "&data=" + data).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		JSONObject answer = new JSONObject(body.toString("UTF-8"));
		return new String[] {answer.getString("code"),
				answer.has("data") ? SecurityUtils.decryptRC4(privateKey, answer.getString("data")) : null};
	}

	void disconnect() {
		sfs.disconnect();
	}
}

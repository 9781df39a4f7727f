package fifth.element.vn.game.mobo.utils.net;

class JsonCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final String json;

	JsonCallbackTask(GlibHttpConnection connection, String json) {
		this.connection = connection;
		this.json = json;
	}

	@Override
	public void run() {
		connection.jniCallLuaJsonCallback(connection.responseCode, json);
	}
}

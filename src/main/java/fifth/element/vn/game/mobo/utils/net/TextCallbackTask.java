package fifth.element.vn.game.mobo.utils.net;

class TextCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final String text;

	TextCallbackTask(GlibHttpConnection connection, String text) {
		this.connection = connection;
		this.text = text;
	}

	@Override
	public void run() {
		connection.jniCallLuaTextCallback(connection.responseCode, text);
	}
}

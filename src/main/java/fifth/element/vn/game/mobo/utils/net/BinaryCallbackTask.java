package fifth.element.vn.game.mobo.utils.net;

class BinaryCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final byte[] data;

	BinaryCallbackTask(GlibHttpConnection connection, byte[] data) {
		this.connection = connection;
		this.data = data;
	}

	@Override
	public void run() {
		connection.jniCallLuaBinaryCallback(connection.responseCode, data);
	}
}

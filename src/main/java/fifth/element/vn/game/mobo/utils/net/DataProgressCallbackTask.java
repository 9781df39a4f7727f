package fifth.element.vn.game.mobo.utils.net;

class DataProgressCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final float progressPercent;
	final byte[] data;

	DataProgressCallbackTask(GlibHttpConnection connection, float progressPercent, byte[] data) {
		this.connection = connection;
		this.progressPercent = progressPercent;
		this.data = data;
	}

	@Override
	public void run() {
		connection.jniCallLuaProgressCallback(progressPercent, data);
	}
}

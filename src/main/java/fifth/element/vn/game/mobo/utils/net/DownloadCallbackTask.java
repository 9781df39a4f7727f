package fifth.element.vn.game.mobo.utils.net;

class DownloadCallbackTask implements Runnable {
	final GlibHttpConnection connection;

	DownloadCallbackTask(GlibHttpConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		connection.jniCallLuaDownloadCallback(connection.responseCode, connection.localPath);
	}
}

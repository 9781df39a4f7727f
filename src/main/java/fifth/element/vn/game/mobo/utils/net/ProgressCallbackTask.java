package fifth.element.vn.game.mobo.utils.net;

class ProgressCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final float progressPercent;

	ProgressCallbackTask(GlibHttpConnection connection, float progressPercent) {
		this.connection = connection;
		this.progressPercent = progressPercent;
	}

	@Override
	public void run() {
		connection.jniCallLuaProgressCallback(progressPercent, null);
	}
}

package fifth.element.vn.game.mobo.utils.net;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	final GlibHttpConnection connection;

	TimeoutTask(GlibHttpConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		if (!connection.finished) {
			connection.aborted = true;
			connection.cancle();
			connection.markFinished();
			if (connection.hasCommonCallBack) {
				connection.notifyError("timeout");
			}
		}
	}
}

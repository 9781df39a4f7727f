/*
 * Delivers one error message to native code, paired with the connection's response code as read
 * when the task runs.
 */
package fifth.element.vn.game.mobo.utils.net;

class ErrorCallbackTask implements Runnable {
	final GlibHttpConnection connection;
	final String message;

	ErrorCallbackTask(GlibHttpConnection connection, String message) {
		this.connection = connection;
		this.message = message;
	}

	@Override
	public void run() {
		connection.jniCallLuaErrorCallback(connection.responseCode, message);
	}
}

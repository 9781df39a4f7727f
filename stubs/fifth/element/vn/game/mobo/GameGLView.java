// Stand-in for the engine's GL surface (cocos2d-x), which is not in this project: a plain View
// whose own thread plays the engine's GL/Lua thread, where the Java side runs its calls into Lua.
package fifth.element.vn.game.mobo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class GameGLView extends View {
	private final HandlerThread glThread = new HandlerThread("GLThread");
	private final Handler glHandler;

	public GameGLView(Context context) {
		super(context);
		glThread.start();
		glHandler = new Handler(glThread.getLooper());
	}

	public void runOnGLThread(Runnable task) {
		glHandler.post(task);
	}

	public void postTask(Runnable task) {
		glHandler.post(task);
	}

	/** Runs the tasks already queued, then ends the GL thread. */
	public void quit() {
		glThread.quitSafely();
	}
}

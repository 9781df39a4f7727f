/*
 * Static entry point around a single MoviePlayer. init creates the player and the native side, and
 * playMovie schedules playback on the UI thread. stop releases both and clears the player, so init
 * must run again before any further call.
 */
package fifth.element.vn.game.mobo.utils.movie;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.system.AppLog;

import java.io.File;

public class VideoEngine {
	static MoviePlayer player = null;
	public static boolean playing = false;

	public static void init() {
		player = new MoviePlayer(AppActivity.instance);
		initJNI();
	}

	public static void pause() {
		player.pause();
	}

	public static void resume() {
		player.resume();
	}

	public static void stop() {
		AppActivity.instance.glRenderer.runOnGLThread(new ReleaseMovieTask());
		player.release();
		player = null;
	}

	private static native void initJNI();

	static native void releaseJNI();

	public static boolean isMovieFinished() {
		// playing is set by playMovie and cleared here; when no video is showing, a missing file
		// leaves the player stopped, so the first poll already returns true and resets the flag.
		boolean stopped = player.isStopped();
		if (stopped)
			playing = false;
		return stopped;
	}

	public static void playMovie(String path, boolean skip) {
		playing = true;
		File file = new File(path);
		if (file.exists() == false) {
			AppLog.error("VideoEngine", path + " does not exists!");
		} else {
			AppActivity.instance.runOnUiThread(new PlayMovieTask(path, skip));
		}
	}
}

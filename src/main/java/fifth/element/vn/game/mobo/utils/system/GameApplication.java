/*
 * Application subclass that logs each lifecycle callback as a warning and, from onCreate onward,
 * acts as the process-wide handler for uncaught exceptions. Each such exception is logged with its
 * thread name and full stack trace before the crash handling runs.
 */
package fifth.element.vn.game.mobo.utils.system;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import fifth.element.vn.game.mobo.utils.commonTools.CommonUtils;

public class GameApplication extends Application implements Thread.UncaughtExceptionHandler {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLog.warn("GameApplication", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate() {
		AppLog.warn("GameApplication", " GameApplication onCreate");
		super.onCreate();
		// Registered after super.onCreate, so any uncaught exception before this point goes to
		// whichever handler was already installed.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public void onLowMemory() {
		AppLog.warn("GameApplication", "onLowMemory");
		super.onLowMemory();
	}
	@Override
	public void onTerminate() {
		AppLog.warn("GameApplication", "onTerminate");
		super.onTerminate();
	}
	
	/**
	 * Handles an uncaught exception: ignorable ones are only logged,
	 * any other one is logged and terminates the application.
	 * 
	 * @param ex the uncaught exception object.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Since isIgnorable returns false, every exception takes the crash branch; the warning
		// branch only logs.
		if(isIgnorable(ex)) {
			AppLog.warn("GameApplication", String.format("Ignoring on thread: %s\n,exception: %s", thread.getName(), Log.getStackTraceString(ex)));
		}
		else {
			// Log.getStackTraceString turns the whole trace into text inside one log entry.
			AppLog.error("GameApplication", String.format("Application crashed on thread: %s\nwith uncaught exception: %s", thread.getName(), Log.getStackTraceString(ex)));
			CommonUtils.killApp();
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
			System.exit(10);
		}
	}
	private boolean isIgnorable(Throwable ex) {
		// no exception is currently treated as ignorable
		return false;
	}
}

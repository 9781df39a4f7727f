/*
 * Thin static wrappers over android.util.Log, one per priority level, that pass tag and message
 * straight through; errorException logs an exception's full stack trace text at error level.
 */
package fifth.element.vn.game.mobo.utils.system;

import android.util.Log;

public class AppLog {
	public static void errorException(String tag, Exception e){
		Log.e(tag, Log.getStackTraceString(e));
	}
	
	public static void error(String tag, String msg){
		Log.e(tag, msg);
	}
	public static void verbose(String tag, String msg){
		Log.v(tag, msg);
	}
	public static void info(String tag, String msg){
		Log.i(tag, msg);
	}
	public static void debug(String tag, String msg){
		Log.d(tag, msg);
	}
	public static void warn(String tag, String msg){
		Log.w(tag, msg);
	}
}

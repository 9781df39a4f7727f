package fifth.element.vn.game.mobo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android does and reads what the engine stand-in prints of its calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;
	private PrintStream stdout;

	@Before
	public void startGame() {
		stdout = System.out;
		System.setOut(new PrintStream(engine, true));
		standin.MoboServer.start();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopGame() {
		finishRequests();
		controller.pause().stop().destroy();
		System.setOut(stdout);
	}

	/**
	 * Lets the SDK's requests still going (threads running its code) end and their answers reach the main looper
	 * within this test, so that no answer (a logout, a login screen) lands in the next test.
	 */
	private static void finishRequests() {
		long end = System.currentTimeMillis() + 5000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			idleFor(10);
			quiet = sdkThreadRunning() ? 0 : quiet + 1;
		}
	}

	private static boolean sdkThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("vn.lanbevan.") || frame.getClassName().startsWith("com.me.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** What the engine has been told so far. */
	protected String engineCalls() {
		return engine.toString();
	}

	/** Runs the main looper until the engine has been told {@code call}. */
	protected void awaitEngine(String call) {
		long end = System.currentTimeMillis() + 10000;
		while (!engineCalls().contains(call)) {
			if (System.currentTimeMillis() > end) {
				fail("the engine was not told " + call + "; it was told:\n" + engineCalls());
			}
			idleFor(5);
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls into Java from the engine's GL thread, as Lua does. */
	protected void fromLua(Runnable call) {
		activity.glRenderer.runOnGLThread(call);
	}
}

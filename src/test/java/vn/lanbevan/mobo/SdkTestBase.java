package vn.lanbevan.mobo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fifth.element.vn.game.mobo.GameTestBase;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.sdk.Mobo.MoboMethod;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExternalResource;

import standin.GraphApi;
import standin.MoboAccounts;
import standin.MoboServer;

/**
 * Starts the game (GameTestBase starts the Mobo stand-in), calls MoboMethod.Login() from Lua and waits for the
 * SDK's first screen; offers typing into and clicking the views of the screens and a fresh user's login.
 */
public abstract class SdkTestBase extends GameTestBase {
	private static final Pattern LOGIN = Pattern.compile("MoboMethod\\.checkLoginSDK\\(([^)\\n]+)\\)");
	private static final Random random = new Random();

	/** The SDK classes whose static state (singletons, shown dialogs, flags) a test must not inherit. */
	private static final String[] SDK_STATE = { "vn.lanbevan.mobo.sdk.MoboSDK", "vn.lanbevan.mobo.util.MEUtil",
			"vn.lanbevan.mobo.util.DialogManager", "vn.lanbevan.mobo.view.LayerBase", "vn.lanbevan.mobo.util.ApiClient",
			"vn.lanbevan.mobo.util.DomainGetter", "vn.lanbevan.mobo.model.ModelDomain",
			"vn.lanbevan.mobo.model.ModelMoboUserInfo", "vn.lanbevan.mobo.model.ModelInformation",
			"vn.lanbevan.mobo.model.ModelNotificationSettings", "vn.lanbevan.mobo.model.ModelParams",
			"vn.lanbevan.mobo.model.ModelLevel", "vn.lanbevan.mobo.util.PhoneInformation",
			"vn.lanbevan.sdk.lib.Preference", "vn.lanbevan.mobo.util.PreferenceManager",
			"vn.lanbevan.paymentsdk.PaymentDialog2", "vn.lanbevan.paymentsdk.PaymentConfig",
			"vn.lanbevan.sdk.event.loading.LoadingDialogManager" };
	private static final Map<Field, Object> initial = new HashMap<Field, Object>();

	/** Runs before the game starts: the SDK's statics go back to their first values, as in a new process. */
	@Rule
	public final ExternalResource freshProcess = new ExternalResource() {
		@Override
		protected void before() throws Exception {
			for (String name : SDK_STATE) {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					boolean value = f.getType().isPrimitive() || f.getType() == String.class
							|| Handler.class.isAssignableFrom(f.getType());
					if (!initial.containsKey(f)) {
						initial.put(f, value ? f.get(null) : null);
					}
					f.set(null, initial.get(f));
				}
			}
		}
	};

	/** The phone of the last loginFreshUser. */
	protected String phone;

	@Before
	public void startSdk() {
		MoboAccounts.reset();
		GraphApi.setVersions("", "");
		MoboServer.setDomainsDown(false);
		if (beforeLogin()) {
			fromLua(new Runnable() {
				@Override
				public void run() {
					MoboMethod.Login();
				}
			});
			awaitView(R.id.well_come_bt_next);
		}
	}

	/** Sets the stand-in up before the game calls MoboMethod.Login(); false: the test calls it. */
	protected boolean beforeLogin() {
		return true;
	}

	/** A phone number no account has yet. */
	protected static String newPhone() {
		return String.format("09%08d", random.nextInt(100000000));
	}

	/** Registers a new phone (kept in {@link #phone}) on the login screen; answers the token the game gets. */
	protected String loginFreshUser() {
		phone = newPhone();
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		return awaitLogin(0);
	}

	/** Logs the phone in with its password on the login screens; answers the n-th token the game gets. */
	protected String loginWithPassword(String phone, String password, int n) {
		type(R.id.well_come_ed_phone, phone);
		click(R.id.well_come_bt_next);
		awaitView(R.id.well_come_forget);
		type(R.id.well_come_ed_phone, password);
		click(R.id.well_come_bt_next);
		return awaitLogin(n);
	}

	/** Waits for the n-th (0-based) login the game is told of and answers its token. */
	protected String awaitLogin(final int n) {
		return await("login " + n + " told to the engine", new Callable<String>() {
			@Override
			public String call() {
				Matcher m = LOGIN.matcher(engineCalls());
				for (int i = 0; m.find(); i++) {
					if (i == n) {
						return m.group(1);
					}
				}
				return null;
			}
		});
	}

	/** Idles the main looper until the call answers non-null (or true). */
	protected <T> T await(String what, Callable<T> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				T value = condition.call();
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; screen:\n" + screen() + "\nengine:\n" + engineCalls());
			}
			advance(50);
		}
	}

	/** Waits until a view with the id is shown and answers the top-most one. */
	@SuppressWarnings("unchecked")
	protected <T extends View> T awaitView(final int id) {
		return (T) await("view " + activity.getResources().getResourceEntryName(id), new Callable<View>() {
			@Override
			public View call() {
				return find(id);
			}
		});
	}

	/** The shown view with the id in the top-most window that has one, or null. */
	@SuppressWarnings("unchecked")
	protected <T extends View> T find(int id) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = findShown(windows.get(i), id);
			if (v != null) {
				return (T) v;
			}
		}
		return null;
	}

	private static View findShown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = findShown(g.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected void type(int id, String text) {
		TextView field = awaitView(id);
		field.setText(text);
		idleFor(0);
	}

	protected void click(int id) {
		View v = awaitView(id);
		// the screens take clicks less than 500 ms apart as one double click
		advance(600);
		v.performClick();
		idleFor(0);
	}

	/** Runs the main looper's clock forward (its delayed tasks run) and lets the server threads work. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Robolectric gives a SurfaceView no surface: draw a frame of each, as its render thread would
		for (View w : windows()) {
			drawSurfaces(w);
		}
		idleFor(5);
	}

	private static void drawSurfaces(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof SurfaceView) {
			v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				drawSurfaces(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/** Waits for a message dialog holding the text, then closes it with its (first) button. */
	protected void awaitDialog(final String text) {
		awaitText(text);
		click(find(R.id.sdk_mobo_dialog_btn_first) != null ? R.id.sdk_mobo_dialog_btn_first : R.id.sdk_mobo_dialog_btn_ok);
	}

	/** Waits until a shown view's text holds the text and answers the top-most such view. */
	protected TextView awaitText(final String text) {
		return await("a view saying " + text, new Callable<TextView>() {
			@Override
			public TextView call() {
				List<View> windows = windows();
				for (int i = windows.size() - 1; i >= 0; i--) {
					TextView v = findText(windows.get(i), text);
					if (v != null) {
						return v;
					}
				}
				return null;
			}
		});
	}

	private static TextView findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				TextView found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view with the text (a button's label). */
	protected void clickText(String text) {
		TextView v = awaitText(text);
		advance(600);
		v.performClick();
		idleFor(0);
	}

	protected String text(int id) {
		return ((TextView) awaitView(id)).getText().toString();
	}

	protected String string(int resId) {
		return activity.getString(resId);
	}

	/** The string in the language ("vi", "en"), whichever language the SDK shows now. */
	protected String string(String language, int resId) {
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.setLocale(new Locale(language));
		return activity.createConfigurationContext(config).getString(resId);
	}

	@SuppressWarnings("unchecked")
	protected static List<View> windows() {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			return new ArrayList<View>((List<View>) views.get(instance));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The shown views of every window with their texts, for failure messages. */
	protected String screen() {
		StringBuilder sb = new StringBuilder();
		for (View w : windows()) {
			dump(w, "", sb);
		}
		return sb.toString();
	}

	private static void dump(View v, String indent, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		sb.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() > 0x7f000000) {
			sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
			}
		}
	}
}

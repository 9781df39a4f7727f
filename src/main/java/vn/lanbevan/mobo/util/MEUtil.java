/*
 * Static helpers for the SDK's screens: they scale button, field and group heights from a
 * 720-pixel design to the current display, apply a bundled font and text spans to view trees,
 * shrink images into small JPEG files in the activity cache, show and hide a shared waiting
 * dialog, and run the logout and reauthorize flows. Most methods reach the host activity through
 * MoboSDK.getInstance().getActivity(), so that activity must be set before they are called. State
 * is kept in static fields (the cached typeface, the single waiting dialog, the last click time
 * and several login flags) and is shared by every caller.
 */
package vn.lanbevan.mobo.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.AnimResources;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.view.OnLoginListener;

/**
 * Class MEUtil.
 */
public class MEUtil {

	/** The design height. */
	public static int designHeight = 720;

	/** The button height. */
	public static int buttonHeight = 50;

	/** The edit text height. */
	public static int editTextHeight = 50;

	/** The default text size. */
	public static int defaultTextSize = 15;

	/** The authorizing. */
	public static boolean authorizing = false;

	/** The login in progress. */
	public static boolean loginInProgress = false;

	/** The debug mode. */
	public static boolean debugMode = false;

	/** The force logout. */
	public static boolean forceLogout = false;

	/** The empty text. */
	public static String emptyText = "";

	/** The auto login. */
	public static boolean autoLogin = false;

	/** The animation enabled. */
	public static boolean animationEnabled = true;

	/** The access token. */
	private static String accessToken = "";

	/** The typeface. */
	private static Typeface typeface = null;

	/** The pending logout. */
	public static boolean pendingLogout = false;

	/** The need re-authorize. */
	public static boolean needReauthorize = false;

	/** The pending message. */
	private static String pendingMessage = "";

	/** The font path. */
	public static String fontPath = "fonts/HelveticaNeue-Regular.ttf";

	/** The waiting dialog. */
	private static Dialog waitingDialog = null;

	/** The waiting visible. */
	static boolean waitingVisible = false;

	/** The waiting image. */
	private static ImageView waitingImage;

	/** The rotate animation. */
	private static Animation rotateAnimation;

	/** The last click time. */
	private static long lastClickTime = 0;

	/** The logout handler. */
	static Handler logoutHandler = new LogoutHandler();

	/**
	 * Gets the scaled height.
	 * 
	 * @param height
	 *            the height
	 * @return the scaled height
	 */
	public static int getScaledHeight(int height) {
		// Returns -1 as a sentinel meaning "leave the layout height unchanged"; every set*Height
		// method below checks for it.
		int h = 0;
		int mHeight;

		// Takes the shorter side of the screen, so portrait and landscape give the same result.
		DisplayMetrics metrics = new DisplayMetrics();
		MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (metrics.heightPixels < metrics.widthPixels)
			mHeight = metrics.heightPixels;
		else
			mHeight = metrics.widthPixels;

		// Screens whose shorter side is at least designHeight keep their layout heights; only
		// smaller screens are scaled down.
		if (mHeight >= designHeight)
			h = -1;
		else {
			// Converts dp to pixels first and then scales by the shorter side relative to
			// designHeight, using integer division. For example, with a 480-pixel shorter side,
			// density 1.5 and height 50: 50 dp becomes 75 px, and 480 * 75 / 720 = 50.
			h = (int) dpToPx(height);
			h = mHeight * h / designHeight;
		}

		return h;
	}

	/**
	 * Calculate in sample size.
	 * 
	 * @param options
	 *            the options
	 * @param reqWidth
	 *            the req width
	 * @param reqHeight
	 *            the req height
	 * @return the int
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Reads the bounds filled in by the earlier inJustDecodeBounds pass, so no pixels have
		// been decoded yet.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Each axis ratio is rounded, and the smaller one is kept so that the decoded image stays
		// at least about the requested size on one axis. For 2400x1800 against 600x480, the ratios
		// are 4 and 3.75, which rounds to 4, so the result is 4. For 1200x500, the ratios round to
		// 2 and 1, so the result is 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height / (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);
			inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}

		return inSampleSize;
	}

	/**
	 * Scale bitmap.
	 * 
	 * @param bitmap
	 *            the bitmap
	 * @return the bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		// Keeps the aspect ratio while fitting the bitmap inside 600 wide or 480 high, and caps
		// the axis that is longer. For example, 1200x900 becomes 600x450 and 900x1200 becomes
		// 360x480. Bitmaps already within both limits keep their size but are still copied through
		// createScaledBitmap.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width > 600 || height > 480) {
			if (width < height) {
				if (height > 480) {
					width = width * 480 / height;
					height = 480;
				} else {
					height = height * 600 / width;
					width = 600;
				}
			} else {
				if (width > 600) {
					height = height * 600 / width;
					width = 600;
				} else {
					width = width * 480 / height;
					height = 480;
				}
			}
		}

		return Bitmap.createScaledBitmap(bitmap, width, height, false);
	}

	/**
	 * Compress image file.
	 * 
	 * @param originalFile
	 *            the original file
	 * @return the file
	 */
	public static File compressImageFile(File originalFile) {
		// Returns null if decoding or writing fails. Otherwise it returns a JPEG file in the cache
		// directory that has the same name as the source and replaces any earlier copy of that
		// name.
		File cachedFile = null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only measures the image, so a sample size can be chosen before loading
		// pixels, which avoids allocating the full-size bitmap.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(originalFile.getPath(), options);
		options.inSampleSize = calculateInSampleSize(options, 600, 480);

		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(originalFile.getPath(), options);
		if (bitmap == null) {
			LogManager.getInstance().error("MEUtil", "decodeScaledBitmap Error: unable to decode image");
			return null;
		}
		// inSampleSize only reduces the size by a coarse factor, so scaleBitmap then fits the
		// result exactly within 600x480.
		bitmap = scaleBitmap(bitmap);

		try {
			cachedFile = new File(MoboSDK.getInstance().getActivity().getCacheDir(), originalFile.getName());
			cachedFile.createNewFile();
			// The loop writes the bitmap as JPEG at quality 70 and repeats while the file is over
			// 150 KB, stopping after five writes. The returned file may therefore still exceed
			// that size.
			int count = 0;
			do {
				count++;
				if (count > 5)
					break;

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
				byte[] bitmapdata = bos.toByteArray();

				FileOutputStream fos = new FileOutputStream(cachedFile);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} while (cachedFile.length() > 150 * 1024);
		} catch (IOException e) {
			LogManager.getInstance().error("MEUtil", "decodeScaledBitmap Error: " + e.getMessage());
			return null;
		}

		return cachedFile;
	}

	/**
	 * Gets the access token.
	 * 
	 * @return the access token
	 */
	public static String getAccessToken() {
		return accessToken;
	}

	/**
	 * Apply font to view.
	 * 
	 * @param viewGroup
	 *            the view group
	 */
	public static void applyFontToView(View viewGroup) {
		// The typeface is loaded from assets once and then shared by all later calls and by
		// applyStyleToView.
		if (typeface == null)
			typeface = Typeface.createFromAsset(MoboSDK.getInstance().getActivity().getAssets(), fontPath);

		// The argument must be a ViewGroup, or this cast throws ClassCastException.
		ViewGroup container = (ViewGroup) viewGroup;
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			// Order matters: Button and EditText extend TextView, so they must be tested before
			// the TextView branch.
			if (view instanceof Button) {
				Button button = (Button) view;
				setButtonHeight(button);
				button.setTypeface(typeface);
			} else if (view instanceof EditText) {
				EditText editText = (EditText) view;
				setEditTextHeight(editText);
				editText.setTypeface(typeface);
			} else if (view instanceof TextView) {
				TextView textView = (TextView) view;
				// A TextView tagged with the string "1" keeps its own font, while a ViewGroup
				// tagged "1" gets the scaled button height.
				if (!"1".equals((String) textView.getTag()))
					textView.setTypeface(typeface);
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				if ("1".equals((String) group.getTag()))
					setGroupHeight(group);
				// Nested groups are handled through applyStyleToView with Typeface.NORMAL, which
				// also sets the font on their text views and replaces their text with spanned
				// text.
				for (int j = 0; j < group.getChildCount(); j++)
					applyStyleToView(group.getChildAt(j), Typeface.NORMAL);
			}
		}
	}

	/**
	 * Apply style to view.
	 * 
	 * @param viewGroup
	 *            the view group
	 * @param style
	 *            the style
	 */
	public static void applyStyleToView(View viewGroup, int style) {
		CharacterStyle c = null;
		// The value 3, which is also Typeface.BOLD_ITALIC, selects an underline here instead of a
		// bold-italic StyleSpan.
		if (style == 3) {
			c = new UnderlineSpan();
		} else {
			c = new StyleSpan(style);
		}

		if (typeface == null) {
			typeface = Typeface.createFromAsset(MoboSDK.getInstance().getActivity().getAssets(), fontPath);
		}

		SpannableString spanStr;
		View view = viewGroup;
		if (view instanceof Button) {
			Button button = (Button) view;
			setButtonHeight(button);
			button.setTypeface(typeface);
			// The span covers the whole current text. Text set on the view later will not carry
			// it.
			spanStr = new SpannableString(button.getText());
			spanStr.setSpan(c, 0, button.getText().toString().length(), 0);
			button.setText(spanStr);
		} else if (view instanceof EditText) {
			EditText editText = (EditText) view;
			setEditTextHeight(editText);
			editText.setTypeface(typeface);
			spanStr = new SpannableString(editText.getText());
			spanStr.setSpan(c, 0, editText.getText().toString().length(), 0);
			editText.setText(spanStr);
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			if (!"1".equals((String) textView.getTag())) {
				textView.setTypeface(typeface);
				spanStr = new SpannableString(textView.getText());
				spanStr.setSpan(c, 0, textView.getText().toString().length(), 0);
				textView.setText(spanStr);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			if ("1".equals((String) group.getTag()))
				setGroupHeight(group);
			// Recurses through the whole subtree, but children always get Typeface.NORMAL rather
			// than the style passed in.
			for (int j = 0; j < group.getChildCount(); j++)
				applyStyleToView(group.getChildAt(j), Typeface.NORMAL);
		}
	}

	/**
	 * Sets the group height.
	 * 
	 * @param group
	 *            the new group height
	 */
	public static void setGroupHeight(ViewGroup group) {
		// Group rows use buttonHeight, so they line up with buttons.
		int height = getScaledHeight(buttonHeight);
		if (height != -1)
			try {
				// Tries RelativeLayout params first; if the cast fails it falls back to
				// LinearLayout params. A view with any other parent type, or with no params, makes
				// the fallback throw.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) group.getLayoutParams();
				params.height = height;
				group.setLayoutParams(params);
			} catch (Exception ex) {
				android.widget.LinearLayout.LayoutParams pr = (android.widget.LinearLayout.LayoutParams) group
						.getLayoutParams();
				pr.height = height;
				group.setLayoutParams(pr);
			}
	}

	/**
	 * Sets the button height.
	 * 
	 * @param button
	 *            the new button height
	 */
	public static void setButtonHeight(Button button) {
		int height = getScaledHeight(buttonHeight);
		if (height != -1)
			try {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
				params.height = height;
				button.setLayoutParams(params);
			} catch (Exception ex) {
				android.widget.LinearLayout.LayoutParams pr = (android.widget.LinearLayout.LayoutParams) button
						.getLayoutParams();
				pr.height = height;
				button.setLayoutParams(pr);
			}
	}

	/**
	 * Sets the edits the text height.
	 * 
	 * @param editText
	 *            the new edits the text height
	 */
	public static void setEditTextHeight(EditText editText) {
		int height = getScaledHeight(editTextHeight);
		if (height != -1)
			try {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
				params.height = height;
				editText.setLayoutParams(params);
			} catch (Exception ex) {
				android.widget.LinearLayout.LayoutParams pr = (android.widget.LinearLayout.LayoutParams) editText
						.getLayoutParams();
				pr.height = height;
				editText.setLayoutParams(pr);
			}
	}

	/**
	 * Sets the access token.
	 * 
	 * @param at
	 *            the new access token
	 */
	public static void setAccessToken(String at) {
		MEUtil.accessToken = at;
	}

	/**
	 * Checks if is network connected.
	 * 
	 * @param context
	 *            the context
	 * @return true, if is network connected
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;

		// Reports true only when there is an active network that is both connected and available,
		// and false when there is no active network.
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conMgr.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isConnected())
				result = true;
			if (!ni.isAvailable())
				result = false;
		}

		LogManager.getInstance().debug("MEUtil", "Check connection: " + result);

		return result;
	}

	/**
	 * Dp to px.
	 * 
	 * @param dp
	 *            the dp
	 * @return the float
	 */
	private static float dpToPx(int dp) {
		DisplayMetrics displayMetrics = MoboSDK.getInstance().getActivity().getResources().getDisplayMetrics();
		return (dp * displayMetrics.density);
	}

	/**
	 * Show waiting dialog delayed.
	 */
	public static void showWaitingDialogDelayed() {
		// The flag is set at once, while the dialog itself is shown by ShowWaitingDialogTask after
		// 250 ms on a Handler tied to the calling thread's Looper.
		waitingVisible = true;
		Handler handler = new Handler();
		handler.postDelayed(new ShowWaitingDialogTask(), 250);
	}

	/**
	 * Sets the pending message.
	 * 
	 * @param text
	 *            the new pending message
	 */
	public static void setPendingMessage(String text) {
		pendingMessage = text;
	}

	/**
	 * Hide waiting dialog.
	 */
	public static void hideWaitingDialog() {
		// Safe to call before any dialog exists. Errors from dismiss are logged, not thrown, and
		// in that case waitingVisible stays set.
		try {
			if (waitingDialog != null)
				waitingDialog.dismiss();
			waitingVisible = false;
		} catch (Exception ex) {
			LogManager.getInstance().error("MEUtil", "hideWaitingDialog Error: " + ex.getMessage());
		}
	}

	public static void hideLoading() {
		hideWaitingDialog();
	}

	/**
	 * Shows a short message (toast) on the UI thread.
	 */
	public static void showAlertMessage(final String text) {
		// Posts to the UI thread, so it can be called from any thread.
		final android.app.Activity activity = MoboSDK.getInstance().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Checks if is valid length.
	 * 
	 * @param text
	 *            the text
	 * @return true, if is valid length
	 */
	public static boolean isValidLength(String text) {
		// Accepts 6 to 25 characters inclusive; null is rejected.
		boolean result = false;

		if (text != null)
			if (text.length() >= 6 && text.length() <= 25)
				result = true;

		return result;
	}

	/**
	 * Checks if is double click.
	 * 
	 * @return true, if is double click
	 */
	public static boolean isDoubleClick() {
		boolean result = false;

		// The click time is updated on every call, so a steady stream of taps less than 500 ms
		// apart keeps returning true.
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < 500) {
			lastClickTime = SystemClock.elapsedRealtime();
			result = true;
		} else {
			lastClickTime = SystemClock.elapsedRealtime();
		}

		return result;
	}

	/**
	 * Checks if is not empty.
	 * 
	 * @param text
	 *            the text
	 * @return true, if is not empty
	 */
	public static boolean isNotEmpty(String text) {
		boolean result = false;

		if (text != null && !"".equals(text))
			result = true;

		return result;
	}

	/**
	 * Logout.
	 */
	public static void logout() {
		// Closes any open dialog layer before the device logout call is sent.
		if (DialogManager.getInstance().getCurrentLayer() != null)
			DialogManager.getInstance().getCurrentLayer().closeButtonPressed();

		reauthorizeDevice();

		// The host activity must implement OnLoginListener, or this cast throws
		// ClassCastException.
		OnLoginListener context = (OnLoginListener) MoboSDK.getInstance().getActivity();
		context.onLogoutListener();
	}

	/**
	 * Checks if is first account.
	 * 
	 * @param at
	 *            the at
	 * @return true, if is first account
	 */
	public static boolean isFirstAccount(String at) {
		boolean result = false;
		// Only checked for multi-account users. The token is Base64-decoded to UTF-8 JSON and its
		// is_first boolean is read, and any decode or parse error yields false.
		if (ModelMoboUserInfo.getInstance().isMulti())
			if (at != null && !"".equals(at)) {
				try {
					byte[] data = Base64.decode(at, Base64.DEFAULT);
					String text = new String(data, "UTF-8");
					LogManager.getInstance().debug("MEUtil", "AT decoded");

					JSONObject obj = new JSONObject(text);
					result = obj.getBoolean("is_first");
				} catch (Exception ex) {
					LogManager.getInstance().error("MEUtil", "isFirstAccount Error: " + ex.getMessage());
				}
			}

		return result;
	}

	/**
	 * Download facebook avatar.
	 * 
	 * @param url
	 *            the url
	 * @return the file
	 */
	public static File downloadFacebookAvatar(String url) {
		Bitmap bitmap;
		File cachedFile = null;

		// The download runs on the calling thread, so this must not run on Android's main thread,
		// where network access throws.
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null)
				throw new IOException("Unable to decode image");

			// Always writes to the same cache file name, so each call overwrites the previous
			// avatar. The content is JPEG despite the .png name.
			cachedFile = new File(MoboSDK.getInstance().getActivity().getCacheDir(), "facebook_temp.png");
			cachedFile.createNewFile();

			int count = 0;
			do {
				count++;
				if (count > 5)
					break;

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
				byte[] bitmapdata = bos.toByteArray();

				FileOutputStream fos = new FileOutputStream(cachedFile);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();
			} while (cachedFile.length() > 150 * 1024);
		} catch (IOException e) {
			LogManager.getInstance().error("MEUtil", "getBitmapFromURL Error: " + e.getMessage());
			return null;
		}

		return cachedFile;
	}

	/**
	 * Check logout flag.
	 */
	public static void checkLogoutFlag() {
		// The flag comes from a string resource. If it is missing or unreadable, the empty catch
		// leaves it false.
		Boolean logoutWithoutForm = false;
		try {
			logoutWithoutForm = Boolean.parseBoolean(MoboSDK.getInstance().getActivity()
					.getString(ResourceIds2.sdk_mobo_logout_without_form_flag));
		} catch (Exception e) {
		}

		// Three outcomes: a full logout, an authorizeDevice call with the stored token (null
		// becomes empty), or a ReauthorizeRunnable posted to the UI thread.
		if (logoutWithoutForm != null && logoutWithoutForm) {
			logout();
		} else {
			if (MEUtil.needReauthorize) {
				// The flag is cleared before the request, so the authorization is triggered only
				// once per flag set.
				MEUtil.needReauthorize = false;

				String at = ModelMoboUserInfo.getInstance().getUserAccessToken();
				if (at == null)
					at = "";

				ApiClient.getInstance().authorizeDevice(at, new AuthorizeDeviceListener());
			} else {
				MoboSDK.getInstance().getActivity().runOnUiThread(new ReauthorizeRunnable());
			}
		}
	}

	/**
	 * Show waiting dialog.
	 */
	public static void showWaitingDialog() {
		// The dialog and its animation are built once and bound to the activity current at that
		// time; later calls reuse them.
		if (waitingDialog == null) {
			waitingDialog = new Dialog(MoboSDK.getInstance().getActivity(),
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			waitingDialog.setContentView(LayoutIds.sdk_mobo_dialog_waiting);
			waitingDialog.setCancelable(true);

			waitingImage = (ImageView) waitingDialog.findViewById(ResourceIds.image_tab_1);
			rotateAnimation = AnimationUtils.loadAnimation(MoboSDK.getInstance().getActivity(),
					AnimResources.sdk_mobo_rotate_circle);
		}

		// The animation is restarted only when the dialog is about to be shown, so repeated calls
		// while it is visible do nothing.
		if (!waitingDialog.isShowing()) {
			waitingImage.startAnimation(rotateAnimation);
			waitingDialog.show();
		}
	}

	/**
	 * Clear session.
	 */
	static void clearSession() {
		// Wipes the stored user and Facebook data and persists the change, then resets the chat
		// server address, pauses chat, closes the Smartfox service, forces a management DB update
		// and clears the game info.
		ModelMoboUserInfo.getInstance().clearUserInfo2();
		ModelMoboUserInfo.getInstance().clearUserFbInfo();
		ModelMoboUserInfo.getInstance().syncDB();

		ModelMoboChat.getInstance().setSmartfoxIp("");
		ModelMoboChat.getInstance().setSmartfoxPort("");
		ModelMoboChat.getInstance().setPause(true);

		SmartfoxService.close();

		ModelManagement.getInstance().forceUpdateDB();

		MoboSDK.setGameInfo("");
	}

	/**
	 * Reauthorize device.
	 */
	private static void reauthorizeDevice() {
		// Sends the current user token to logoutDevice; LogoutResultListener handles the result.
		ApiClient.getInstance().logoutDevice(ModelMoboUserInfo.getInstance().getUserAccessToken(),
				new LogoutResultListener());
	}
}

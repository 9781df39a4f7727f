/*
 * Runs a floating button overlay drawn through WindowManager, together with a popup menu that
 * opens to the left or right of the button and a notification bubble. onCreate reads the screen
 * size, builds the views, sets their layout parameters and registers the chat receiver, in that
 * order, because the layout parameters use the screen size. Start commands carrying the "mebtn"
 * extra show, hide or collapse the overlay; hiding saves the button position to Preference and
 * showing restores it. Chat messages arrive through onChatMessage, which opens the menu or a side
 * notification and schedules a five-second idle check.
 */
package vn.lanbevan.mobo.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

@SuppressLint("NewApi")
public class METouchService extends Service {

	public static int currentState = 2;
	private WindowManager windowManager;
	WindowManager.LayoutParams buttonParams;
	WindowManager.LayoutParams menuParams;
	int screenWidth;
	int screenHeight;
	boolean moving;
	// a tap opened the menu: the next tap shows the right menu
	boolean hasUnreadMessage = false;
	static MessageDialog overlayView = null;
	MenuPopupLeft leftMenu;
	MenuPopupRight rightMenu;
	NotifyBubbleView bubbleView;
	Boolean pressed = false;
	long lastReceiveTime = 0;

	/**
	 * Created when the field is initialised so that onCreate registers, and onDestroy unregisters,
	 * the same instance.
	 */
	private final BroadcastReceiver chatReceiver = new ChatMessageReceiver(this);
	public Boolean hasNotification = false;

	Logger logger = new Logger(MEUtil.getAccessToken());

	int tapCount = 0;

	/**
	 * Preference keys under which savePosition stores, and restorePosition reads, the button's x
	 * and y as decimal strings.
	 */
	final private String	xPositionKey	= "mebuttonXPosition";
	final private String	yPositionKey	= "mebuttonYPosition";

	/**
	 * Euclidean distance between two points.
	 */
	final double distance(int x1, int y1, int x2, int y2) {
		// Takes the square root through pow 0.5; for example, (0,0) to (3,4) gives sqrt(9+16) =
		// 5.0.
		double result = Math.pow((Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)), 0.5);
		return result;
	}

	/**
	 * Multiplies by the display density; at density 2.0, the 130 dp that showMenu uses for the
	 * left menu becomes 260 px.
	 */
	private float dpToPx(int dip) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float pixels = dip * metrics.density;
		return pixels;
	}

	/**
	 * Ignores the rect and reopens the menu with no message and fromChat false.
	 */
	void resetBubble(Rect rect) {

		showMenu(null, false);
	}

	/**
	 * Acts only when isLeft is true. The bubble gets false when the menu's x is on the right half
	 * of the screen and true otherwise; for example, x 800 on a 1080-wide screen passes false.
	 */
	private void showNotificationSide(String message, Boolean isLeft) {
		if (isLeft)
			if (menuParams.x > screenWidth / 2) {
				bubbleView.showNotification(false, message);
			} else {
				bubbleView.showNotification(true, message);
			}
	}

	/**
	 * Drops the message while either menu is animating or the button is hidden. hasNotification is
	 * set only when the stored notify-message preference is not "true"; a missing or failing
	 * preference counts as false. A "NON_UNREAD" message only shows the side notification, and any
	 * other type opens the menu.
	 */
	void onChatMessage(ModelChatMessageFroMeButton message) {
		Boolean tag;
		try {
			tag = Boolean.parseBoolean(Preference.getInstance().get(NotifyBubbleView.notifyMessageTag));
		} catch (Exception e) {
			tag = false;
		}
		if (leftMenu.animating || rightMenu.animating)
			return;

		if (hidden)
			return;

		if (!tag) {
			hasNotification = true;
		}

		bubbleView.avatarButton.setAlpha(255);
		if ("NON_UNREAD".equals(message.getType())) {
			showNotificationSide(message.getNumber(), true);
		} else {
			showMenu(message, true);
		}

		lastTouchTime = currentTimeMillis();
		scheduleHide();
	}

	/**
	 * Wall-clock time read from Calendar; it is compared with lastReceiveTime and stored in
	 * lastTouchTime.
	 */
	final long currentTimeMillis() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * Each call posts a new TouchIdleChecker five seconds later on a Handler bound to the calling
	 * thread's Looper; earlier posts are not cancelled.
	 */
	final void scheduleHide() {
		int TIME_ANIM = 5 * 1000;
		Handler handler = new Handler();
		handler.postDelayed(new TouchIdleChecker(this), TIME_ANIM);
	}

	private void setupTouchListener() {
		bubbleView.wrapperView.setOnTouchListener(new FloatingTouchListener(this));
	}

	public static int buttonWidth = 0;
	public static int buttonHeight = 0;

	/**
	 * Both sizes are 50 sp converted to pixels, so they follow the font scale as well as the
	 * density. screenWidth and screenHeight must already be set by readScreenMetrics. The button
	 * starts at the right edge and vertical middle; for example, on a 1080-wide screen with a
	 * 150-px button, x is 930.
	 */
	private void setupLayoutParams() {
		buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());
		buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());

		try {
			buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());
			buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, getResources().getDisplayMetrics());
		} catch (Exception ex) {
			logger.d("METouchService", "--> ham chay loi cho nay checkTablet");
		}

		// A non-focusable TYPE_PHONE overlay, so key input keeps going to the app beneath; the
		// top-left gravity makes x and y offsets from that corner.
		buttonParams = new WindowManager.LayoutParams(buttonWidth, buttonHeight, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		buttonParams.gravity = Gravity.TOP | Gravity.LEFT;

		menuParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		menuParams.gravity = Gravity.TOP | Gravity.LEFT;

		menuParams.x = 0;
		menuParams.y = screenHeight / 2;

		buttonParams.x = screenWidth - buttonWidth;
		buttonParams.y = screenHeight / 2;

	}

	/**
	 * Both menus share one resultListener, and the views are built on the application context.
	 */
	private void createViews() {
		leftMenu = new MenuPopupLeft(getApplicationContext(), resultListener);
		rightMenu = new MenuPopupRight(getApplicationContext(), resultListener);
		bubbleView = new NotifyBubbleView(getApplicationContext(), windowManager);
		bubbleView.wrapperView.setOnClickListener(new TouchClickListener(this));
	}

	int orientation = 0;

	/**
	 * Also fetches windowManager, so this must run before createViews, which passes windowManager
	 * to the bubble.
	 */
	final void readScreenMetrics() {

		orientation = getResources().getConfiguration().orientation;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	int buttonImage = 0;

	/**
	 * Resets the icon and undims the button, then posts an AutoHideTask one second later.
	 */
	final void restoreButtonImage() {

		buttonImage = DrawableIds.sdk_mobo_me_bt;

		bubbleView.avatarButton.setImageResource(buttonImage);
		bubbleView.dimmed = false;
		new Handler().postDelayed(new AutoHideTask(this), 1000);
	}

	// Restores the bubble once neither menu is shown
	final void restoreBubbleIfMenusHidden() {
		Boolean leftShown = leftMenu.shown;
		Boolean rightShown = rightMenu.shown;
		if (!leftShown && !rightShown) {
			bubbleView.restore();
		}
	}

	/**
	 * Read from the notify-message preference in showButton and passed to the menus by showMenu;
	 * it is null until showButton has run.
	 */
	private Boolean vibrateAnimation;

	ResultListener<String> resultListener = new ServiceStopListener(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		readScreenMetrics();
		moving = false;
		createViews();
		setupLayoutParams();
		setupTouchListener();

		// A registration failure is swallowed, and the service then runs without chat updates.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ChatUtils.getInstance().chatReceiverAction);
			registerReceiver(chatReceiver, filter);
		} catch (Exception err) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(chatReceiver);
		} catch (Exception err) {
		}

		// All removals share one try block, so a throw from the first removeView skips the rest.
		try {
			if (bubbleView != null && bubbleView.wrapperView != null) {
				windowManager.removeView(bubbleView.wrapperView);
				windowManager.removeView(leftMenu);
				windowManager.removeView(rightMenu);
			}
		} catch (Exception ee) {
		}

	}

	/**
	 * Set by hideOnPause and hideButton and cleared by showButton; onChatMessage ignores messages
	 * while it is true.
	 */
	Boolean hidden = false;

	Boolean ready = true;

	/**
	 * Set in onChatMessage just before the idle check is scheduled.
	 */
	long lastTouchTime = 0;

	/**
	 * Follows the same steps as hideButton, except that the menus close with animation. removeView
	 * throws if a menu is not attached, and that exception escapes this method.
	 */
	public void hideOnPause() {
		if (bubbleView != null) {
			if (bubbleView.wrapperView != null) {
				savePosition();
				hidden = true;
				bubbleView.dimmed = true;
				leftMenu.dismissed = true;
				rightMenu.visible = true;

				hasNotification = false;

				leftMenu.hideWithAnimation();
				rightMenu.hideWithAnimation();
				restoreButtonImage();

				windowManager.removeView(leftMenu);
				windowManager.removeView(rightMenu);

				bubbleView.clearAnimations();
				bubbleView.hide();

			}
		}
	}

	/**
	 * 
	 * @param message
	 *            content of menu
	 * @param fromChat
	 *            true: shown for a received chat message
	 */
	public void showMenu(ModelChatMessageFroMeButton message, Boolean fromChat) {

		if (bubbleView.wrapperView.getVisibility() == View.VISIBLE) {
			leftMenu.dismissed = false;
			rightMenu.visible = false;
		}

		// The menu starts at the button's position, and the button's x then decides which side it
		// opens on.
		menuParams.x = buttonParams.x;
		menuParams.y = buttonParams.y;

		// When fromChat is true, message must be non-null, because its number is read here.
		if (fromChat) {
			showNotificationSide(message.getNumber(), fromChat);
		}

		// A button on the left half opens the right menu at the button's x; otherwise the left
		// menu is shifted 130 dp left of it. For example, x 930 at density 2.0 puts the left menu
		// at 930 - 260 = 670.
		if (menuParams.x < screenWidth / 2) {
			rightMenu.shown = true;
			rightMenu.setLayoutParams(menuParams);
			try {
				// addView throws when the menu is already attached; the exception is ignored, and
				// updateViewLayout then moves the existing view.
				windowManager.addView(rightMenu, menuParams);
			} catch (Exception Ex) {
			}
			windowManager.updateViewLayout(rightMenu, menuParams);
			rightMenu.show(menuParams, fromChat, message, vibrateAnimation);
		} else {
			leftMenu.shown = true;
			int dp = (int) dpToPx(130);
			menuParams.x = buttonParams.x - dp;

			try {
				windowManager.addView(leftMenu, menuParams);
			} catch (Exception Ex) {
			}

			leftMenu.setLayoutParams(menuParams);
			windowManager.updateViewLayout(leftMenu, menuParams);
			leftMenu.show(menuParams, fromChat, message, vibrateAnimation);
		}

	}

	/**
	 * Saves the position, marks the button hidden, hides both menus without animation, detaches
	 * them from the window and hides the bubble.
	 */
	public void hideButton() {

		if (bubbleView != null) {
			if (bubbleView.wrapperView != null) {

				savePosition();
				hidden = true;
				bubbleView.dimmed = true;
				leftMenu.dismissed = true;
				rightMenu.visible = true;

				hasNotification = false;

				leftMenu.hide();
				rightMenu.hide();
				restoreButtonImage();

				windowManager.removeView(leftMenu);
				windowManager.removeView(rightMenu);

				bubbleView.clearAnimations();
				bubbleView.hide();

			}
		}
	}

	/**
	 * Does nothing unless the settings enable the button and a user is logged in. The menus are
	 * attached as GONE so that later showMenu calls can update them. If any step throws, the error
	 * is logged and ready is left unchanged.
	 */
	public void showButton() {

		if (ModelNotificationSettings.getInstance().isMeButton()) {

			if (DialogManager.getInstance().isLoggedIn()) {
				restorePosition();

				try {
					hidden = false;
					// Both menus are attached with the same menuParams; showMenu repositions
					// whichever one it opens.
					windowManager.addView(rightMenu, menuParams);
					windowManager.addView(leftMenu, menuParams);

					rightMenu.setVisibility(View.GONE);
					leftMenu.setVisibility(View.GONE);

					leftMenu.reset();
					rightMenu.reset();

					hasNotification = false;

					restoreButtonImage();

					bubbleView.showAt(buttonParams);

					try {
						vibrateAnimation = Boolean.parseBoolean(Preference.getInstance().get(NotifyBubbleView.notifyMessageTag));
					} catch (Exception e) {
						vibrateAnimation = false;
					}
					bubbleView.setVibrateAnimaiton(vibrateAnimation);

					leftMenu.dismissed = true;
					rightMenu.visible = true;

					DialogManager.getInstance().onMeButtonShown();

					ready = true;
					return;
				} catch (Exception Ex) {
					logger.e("METouchService", Ex.getMessage());
				}

			}

		}

	}

	/**
	 * Called before hiding, so that showButton can put the button back in the same place.
	 */
	private void savePosition() {
		Preference.getInstance().save(xPositionKey, String.valueOf(buttonParams.x));
		Preference.getInstance().save(yPositionKey, String.valueOf(buttonParams.y));
	}

	/**
	 * Both values are parsed before either is assigned, so a missing or non-numeric key leaves
	 * both params where they were.
	 */
	private void restorePosition() {
		try {
			int x = Integer.parseInt(Preference.getInstance().get(xPositionKey));
			int y = Integer.parseInt(Preference.getInstance().get(yPositionKey));

			this.buttonParams.x = x;
			this.buttonParams.y = y;

			this.menuParams.x = x;
			this.menuParams.y = y;
		} catch (Exception err) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent != null) {
				if (intent.getExtras() != null) {
					if (intent.getExtras().getString("mebtn") != null) {
						String op = intent.getExtras().getString("mebtn").toString();
						if ("showMebtn".equals(op)) {
							showButton();
							return START_STICKY;
						} else if ("hideMebtn".equals(op)) {
							hideButton();
							return START_STICKY;
						} else if ("hideMeMenu".equals(op)) {

							if (leftMenu != null) {
								leftMenu.hideWithAnimation();
							}

							if (rightMenu != null) {
								rightMenu.hideWithAnimation();
							}

							return START_STICKY;
						} else if ("hideMebtnonPause".equals(op)) {
							hideOnPause();
							return START_STICKY;
						}
					}
				}
			}

		} catch (Exception err) {
		}
		return START_STICKY;
	}

}

package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.KeyboardIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.adapter.EmoticonFactory;
import vn.lanbevan.mobo.sdk.chat.adapter.EmotionListener;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAdminMoboWebView;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessageListGroup;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatLocationAndContactlistFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSetting;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingAddFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingGroup;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.mobo.view.LoginPhoneView;
import vn.lanbevan.mobo.view.METouchService;

/**
 * The SDK's GUI manager: shows the LayerBase screens one at a time inside one full-screen dialog (the
 * dialog holder), keeps the way back through them, and owns the message / confirm dialogs, the SDK
 * keyboard, the emoticon panel, the me button and the language / country state.
 */
public class DialogManager {

	private static final String LANGUAGE_KEY = "mobo_language";
	private static final String COUNTRY_KEY = "mobo_country";
	private static final String COUNTRY_ICON_KEY = "mobo_country_icon";
	private static final String COUNTRY_PHONE_KEY = "mobo_country_phone";

	/** The last message / confirm dialog built or shown; its button listeners dismiss it. */
	public static Dialog dialog;
	/** The in-game menu (tabs games / chat / event / account / support). */
	public static LayerGameList mainLayer;
	/** The dialog holder that shows the layers. */
	public static DialogHolder dialogLayer;
	/** Receives the results of the device authorization (AuthorizeListener). */
	public static Handler uiHandler = new UserInfoHandler();
	public static DialogManager screenManager;
	/** Set by the me button's bubble when it shows / hides. */
	public static boolean bubbleShown = false;
	/** The me button is on screen. */
	public static boolean buttonVisible = false;
	/** The me button takes touches (no SDK screen is open). */
	public static boolean enabled = true;

	private static DialogManager instance;
	private static float density = 0;

	/** Keyboards the -100 / -101 keys cycle through, and the keyboard for each input type tag. */
	private static final int[] KEYBOARD_CYCLE = { KeyboardIds.sdk_mobo_keyboard_lowercase,
			KeyboardIds.sdk_mobo_keyboard_uppercase, KeyboardIds.sdk_mobo_keyboard_number,
			KeyboardIds.sdk_mobo_keyboard_character };
	private static final int[] KEYBOARD_TYPES = { KeyboardIds.sdk_mobo_keyboard,
			KeyboardIds.sdk_mobo_keyboard_number, KeyboardIds.sdk_mobo_keyboard_lowercase,
			KeyboardIds.sdk_mobo_keyboard_uppercase, KeyboardIds.sdk_mobo_keyboard_character };

	EmoticonPopup popupWindow;
	EmotionListener emoticonListener;
	List<Integer> emoticonCodes;

	private LayerBase currentLayer;
	private final List<LayerBase> history = new ArrayList<LayerBase>();
	private final WeakHashMap<LayerBase, Object[]> layerFrames = new WeakHashMap<LayerBase, Object[]>();
	private KeyboardView keyboardView;
	private int keyboardId = KeyboardIds.sdk_mobo_keyboard;
	private boolean languageApplied = false;
	private boolean loggedIn = false;
	private boolean holderWasShowing = false;
	private boolean countryCodeEnabled = true;

	private DialogManager() {
		screenManager = this;
	}

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public static void init() {
		getInstance();
		Activity activity = MoboSDK.getInstance().getActivity();
		if (activity != null) {
			density = activity.getResources().getDisplayMetrics().density;
		}
	}

	public static int scaleSize(Context context, float dp) {
		float d = context != null ? context.getResources().getDisplayMetrics().density : density;
		return (int) (dp * d + 0.5f);
	}

	/** Builds the dialog holder for the SDK's activity. */
	public static void initLayers() {
		init();
		getInstance().getDialogHolder();
	}

	private Activity activity() {
		return MoboSDK.getInstance().getActivity();
	}

	private void runOnUi(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			activity().runOnUiThread(task);
		}
	}

	// ------------------------------------------------------------------ layers

	public DialogHolder getDialogHolder() {
		if (dialogLayer == null) {
			dialogLayer = new DialogHolder(activity());
		}
		return dialogLayer;
	}

	/** The floating menu frame is the dialog holder's content box. */
	public DialogHolder getFloatingMenu() {
		return getDialogHolder();
	}

	public Object getActiveLayer() {
		return dialogLayer;
	}

	public LayerBase getCurrentLayer() {
		return currentLayer;
	}

	public LayerBase getHandler() {
		return currentLayer;
	}

	public LayerBase getMessageHandler() {
		return currentLayer;
	}

	/**
	 * Shows a layer in the dialog holder. Anything that is not a LayerBase (AccountSwitchLauncher does
	 * its work in its constructor) is ignored.
	 */
	public void showLayer(Object layer) {
		if (!(layer instanceof LayerBase)) {
			return;
		}
		final LayerBase next = (LayerBase) layer;
		runOnUi(new Runnable() {
			@Override
			public void run() {
				present(next, true);
			}
		});
	}

	public void show(Object layer) {
		showLayer(layer);
	}

	public void showDialog(Object layer) {
		showLayer(layer);
	}

	public void openLayer(Object layer) {
		showLayer(layer);
	}

	private void present(LayerBase layer, boolean keepPrevious) {
		DialogHolder holder = getDialogHolder();
		hideKeyboard();
		hideEmoticonPanel();
		if (keepPrevious && currentLayer != null && currentLayer != layer) {
			// coming back to a kind of screen that is already on the way back drops the screens after it
			boolean cut = false;
			for (int i = 0; i < history.size() && !cut; i++) {
				if (history.get(i).getClass() == layer.getClass()) {
					while (history.size() > i) {
						history.remove(history.size() - 1);
					}
					cut = true;
				}
			}
			if (!cut && currentLayer.getClass() != layer.getClass()) {
				history.add(currentLayer);
			}
		}
		history.remove(layer);
		currentLayer = layer;
		holder.setLayer(layer);
		// the layer's constructor has placed the holder's box: keep that frame to restore on the way back
		layerFrames.put(layer, holder.getFrame());
		if (!holder.isShowing()) {
			holder.show();
		}
		enabled = false;
	}

	/** Goes back to the previous layer; closes the holder when there is none. */
	public void goBack() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (history.isEmpty()) {
					closeAllLayers();
					return;
				}
				LayerBase previous = history.remove(history.size() - 1);
				Object[] frame = layerFrames.get(previous);
				if (frame != null) {
					getDialogHolder().setFrame(frame);
				}
				present(previous, false);
			}
		});
	}

	public void showPreviousLayer() {
		goBack();
	}

	public void hideAll() {
		goBack();
	}

	public void hideAddFriendLayer() {
		goBack();
	}

	public void closeSettings() {
		goBack();
	}

	/** Hides the keyboard if it is up, else goes back one layer. */
	public void hideDialog() {
		if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
			hideKeyboard();
		} else {
			goBack();
		}
	}

	/** Hides the holder but keeps its layer, so that refresh() can show it again. */
	public void hideLayer() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
				hideEmoticonPanel();
				if (dialogLayer != null && dialogLayer.isShowing()) {
					dialogLayer.hide();
				}
				enabled = true;
				if (buttonVisible) {
					sendMeButtonCommand("hideMebtnonPause");
					buttonVisible = false;
				}
				METouchService.currentState = 0;
			}
		});
	}

	/** Closes every layer and the holder. */
	public void closeAllLayers() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
				hideEmoticonPanel();
				history.clear();
				currentLayer = null;
				if (dialogLayer != null) {
					dialogLayer.clearLayer();
					if (dialogLayer.isShowing()) {
						dialogLayer.dismiss();
					}
				}
				enabled = true;
				if (loggedIn && !buttonVisible) {
					showMeButton();
				}
			}
		});
	}

	// ------------------------------------------------------------------ the in-game menu

	/** Opens the in-game menu at a tab: -1 support, 0 games, 1 chat, 2 event, 3 account. */
	public void openTab(final int tab) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				LayerGameList.currentTab = tab;
				mainLayer = new LayerGameList(activity());
				history.clear();
				currentLayer = null;
				present(mainLayer, false);
			}
		});
	}

	public void showDialog(int tab) {
		openTab(tab);
	}

	public void openLayer(int tab) {
		openTab(tab);
	}

	public void setCurrentLayer(int tab) {
		openTab(tab);
	}

	public void showLayer(int tab) {
		openTab(tab);
	}

	public void showChatScreen(int tab) {
		openTab(tab);
	}

	public void switchLayer(int tab) {
		openTab(tab);
	}

	public void showTab(int tab) {
		openTab(tab);
	}

	public void closeLayer(int tab) {
		openTab(tab);
	}

	/** Clears the unread chat count and closes the menu (the chat tab's close button). */
	public void setUnreadCount(int count) {
		ModelMoboChat.getInstance().updateNumberOfChat(String.valueOf(count));
		if (currentLayer != null) {
			currentLayer.closeButtonPressed();
		} else {
			closeAllLayers();
		}
	}

	// ------------------------------------------------------------------ chat screens

	/** The conversation of the current chat group (SessionManagement.getCurGroupId()). */
	public void showComposeChat() {
		showLayer(new LayerMenuChatComposeChat(activity()));
	}

	public void openChatCompose() {
		showComposeChat();
	}

	public void showChatLayer() {
		showComposeChat();
	}

	public void refreshChatList() {
		showComposeChat();
	}

	public void showComposeMessage() {
		showLayer(new LayerMenuChatComposeMessage(activity()));
	}

	/** The list of group pages. */
	public void showGMScreen() {
		showLayer(new LayerMenuChatComposeMessageListGroup(activity()));
	}

	public void showGroupChatSetting() {
		showLayer(new LayerMenuChatSettingGroup(activity()));
	}

	public void showPrivateChatSetting() {
		showLayer(new LayerMenuChatSetting(activity()));
	}

	public void showAddFriendLayer() {
		showLayer(new LayerMenuChatSettingAddFriend(activity()));
	}

	public void showAddFriend(int tab) {
		showLayer(new LayerMenuChatLocationAndContactlistFriend(activity(), tab));
	}

	public void showWebView() {
		showLayer(new LayerMenuChatAdminMoboWebView(activity()));
	}

	// ------------------------------------------------------------------ bounds of the holder's box

	public void setDialogBounds(float x, float y, float width, float height) {
		getDialogHolder().applyBounds(x, y, width, height);
	}

	public void setLayerBounds(float x, float y, float width, float height) {
		setDialogBounds(x, y, width, height);
	}

	public void setBounds(float x, float y, float width, float height) {
		setDialogBounds(x, y, width, height);
	}

	public void setLayout(float x, float y, float width, float height) {
		setDialogBounds(x, y, width, height);
	}

	public void setLayoutBounds(float x, float y, float width, float height) {
		setDialogBounds(x, y, width, height);
	}

	public void setPosition(float width, float height, float x, float y) {
		setDialogBounds(x, y, width, height);
	}

	// ------------------------------------------------------------------ message dialogs

	private Dialog newDialog(int layout, String title, String message) {
		Dialog d = new Dialog(activity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		d.setContentView(layout);
		d.setCancelable(true);
		((TextView) d.findViewById(ResourceIds.sdk_mobo_dialog_tv_title)).setText(title);
		((TextView) d.findViewById(ResourceIds.sdk_mobo_dialog_tv_message)).setText(message);
		dialog = d;
		return d;
	}

	/** Builds (does not show) a message dialog whose button closes it. */
	public Dialog createMessageDialog(String message, String title, String button) {
		Dialog d = newDialog(LayoutIds.sdk_mobo_dialog_ok_ok, title, message);
		Button ok = (Button) d.findViewById(ResourceIds.sdk_mobo_dialog_btn_ok);
		ok.setText(button);
		ok.setOnClickListener(new CancelDialogListener(this, d));
		return d;
	}

	public Dialog createAlertDialog(String message, String title, String button) {
		return createMessageDialog(message, title, button);
	}

	public Dialog createDialog(String message, String title, String button) {
		return createMessageDialog(message, title, button);
	}

	public Dialog createErrorDialog(String message, String title, String button) {
		return createMessageDialog(message, title, button);
	}

	public Dialog buildMessageDialog(String message, String title, String button) {
		return createMessageDialog(message, title, button);
	}

	public void showMessageDialog(final String message, final String title, final String button) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				createMessageDialog(message, title, button).show();
			}
		});
	}

	public void showMessage(String message, String title, String button) {
		showMessageDialog(message, title, button);
	}

	public void showDialog(String message, String title, String button) {
		showMessageDialog(message, title, button);
	}

	public void showErrorDialog(String message, String title, String button) {
		showMessageDialog(message, title, button);
	}

	public void showAlertDialog(String title, String message) {
		showMessageDialog(message, title, activity().getString(ResourceIds2.common_title_ok));
	}

	public void showNoNetworkDialog() {
		Resources res = activity().getResources();
		showMessageDialog(res.getString(ResourceIds2.error_dialog_network_fail),
				res.getString(ResourceIds2.error_dialog_title), res.getString(ResourceIds2.error_dialog_button));
	}

	public void showConnectionError() {
		showNoNetworkDialog();
	}

	/** A message dialog whose button runs the given listener (which dismisses it when it wants). */
	public void showMessageDialog(final String title, final String message, final String button,
			final View.OnClickListener listener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				Dialog d = newDialog(LayoutIds.sdk_mobo_dialog_action_force_update, title, message);
				d.setCancelable(false);
				Button ok = (Button) d.findViewById(ResourceIds.sdk_mobo_dialog_btn_ok);
				ok.setText(button);
				ok.setOnClickListener(listener);
				d.show();
			}
		});
	}

	public void showDialog(String title, String message, String button, View.OnClickListener listener) {
		showMessageDialog(title, message, button, listener);
	}

	/** A two-button dialog: the left label goes with the left listener, the right label with the right one. */
	private Dialog buildConfirmDialog(String title, String message, String leftButton, String rightButton,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		Dialog d = newDialog(LayoutIds.sdk_mobo_dialog_action, title, message);
		d.setCancelable(false);
		Button left = (Button) d.findViewById(ResourceIds.sdk_mobo_dialog_btn_left);
		Button right = (Button) d.findViewById(ResourceIds.sdk_mobo_dialog_btn_right);
		left.setText(leftButton);
		right.setText(rightButton);
		left.setOnClickListener(leftListener != null ? leftListener : new CancelDialogOnClickListener(this, d));
		right.setOnClickListener(rightListener != null ? rightListener : new CancelDialogOnClickListener(this, d));
		return d;
	}

	public void showConfirmDialog(final String title, final String message, final String leftButton,
			final String rightButton, final View.OnClickListener leftListener,
			final View.OnClickListener rightListener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				buildConfirmDialog(title, message, leftButton, rightButton, leftListener, rightListener).show();
			}
		});
	}

	public void showDialog(String title, String message, String leftButton, String rightButton,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		showConfirmDialog(title, message, leftButton, rightButton, leftListener, rightListener);
	}

	/** A two-button dialog that closes itself, then calls back: negative = left label, positive = right label. */
	public void showConfirmDialog(final String title, final String message, final String negativeButton,
			final String positiveButton, final OnPositiveButtonClicked positive, final OnNegativeButtonClicked negative) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				final Dialog d = buildConfirmDialog(title, message, negativeButton, positiveButton, null, null);
				d.findViewById(ResourceIds.sdk_mobo_dialog_btn_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
						if (negative != null) {
							negative.onNegativeButtonClicked();
						}
					}
				});
				d.findViewById(ResourceIds.sdk_mobo_dialog_btn_right).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
						if (positive != null) {
							positive.onPositiveButtonClicked();
						}
					}
				});
				d.show();
			}
		});
	}

	/** Closes the message dialog. */
	public void hideDialogs() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/** Closes the message dialog, the keyboard, the emoticons and the me button's menu. */
	public void dismissAll() {
		hideDialogs();
		runOnUi(new Runnable() {
			@Override
			public void run() {
				hideKeyboard();
				hideEmoticonPanel();
			}
		});
		if (buttonVisible) {
			sendMeButtonCommand("hideMeMenu");
		}
	}

	/** No message dialog is on screen. */
	public boolean canShowDialog() {
		return dialog == null || !dialog.isShowing();
	}

	public boolean canOpen() {
		return canShowDialog();
	}

	// ------------------------------------------------------------------ waiting dialog

	public void showWaiting() {
		MEUtil.showWaitingDialog();
	}

	public void hideLoading() {
		MEUtil.hideWaitingDialog();
	}

	public void dismissLoading() {
		hideLoading();
	}

	// ------------------------------------------------------------------ login

	/** Opens the login: sso = first ask the server for the accounts already signed in on this device. */
	public void showLoginForm(boolean sso, boolean openLogin) {
		if (sso) {
			showLogin(sso, openLogin);
		} else {
			showLayer(new LoginPhoneView(activity(), "", ""));
		}
	}

	public void showLoginForm(boolean sso) {
		showLoginForm(sso, false);
	}

	/**
	 * Authorizes this device with the stored token. The accounts found log in the first one; without
	 * any, openLogin logs in the stored user, else the phone login shows (UserInfoHandler).
	 */
	public void showLogin(boolean sso, boolean openLogin) {
		String at = ModelMoboUserInfo.getInstance().getUserAccessToken();
		if (at == null) {
			at = "";
		}
		MEUtil.showWaitingDialog();
		ApiClient.getInstance().authorizeDevice(at, new AuthorizeListener(this, openLogin));
	}

	public void onLoginFinished() {
		loggedIn = true;
		showMeButton();
	}

	public void onLogoutDone() {
		loggedIn = false;
		MEUtil.hideWaitingDialog();
		hideMeButton();
	}

	public boolean isLoggedIn() {
		String at = ModelMoboUserInfo.getInstance().getUserAccessToken();
		return loggedIn && at != null && at.length() > 0;
	}

	// ------------------------------------------------------------------ me button

	private void sendMeButtonCommand(String command) {
		Activity activity = activity();
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, METouchService.class);
		intent.putExtra("mebtn", command);
		activity.startService(intent);
	}

	public void showMeButton() {
		enabled = true;
		METouchService.currentState = 1;
		sendMeButtonCommand("showMebtn");
	}

	public void hideMeButton() {
		buttonVisible = false;
		METouchService.currentState = 2;
		sendMeButtonCommand("hideMebtn");
	}

	/** Called by METouchService once the button is on screen. */
	public void onMeButtonShown() {
		buttonVisible = true;
	}

	// ------------------------------------------------------------------ language and country

	/** 0 = Vietnamese, 1 = English. */
	public int getLanguage() {
		return PreferenceManager.getInstance().getIntegerPreferenceOrZero(LANGUAGE_KEY);
	}

	public int getLanguageIndex() {
		return getLanguage();
	}

	public int getLanguageType() {
		return getLanguage();
	}

	public int getCountryIndex() {
		return getLanguage();
	}

	/** Stores the language and switches the resources' locale to it. */
	public void setLanguage(int language) {
		PreferenceManager.getInstance().updateIntegerPreference(LANGUAGE_KEY, language);
		Locale locale = new Locale(language == 1 ? "en" : "vi");
		Resources res = activity().getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		languageApplied = true;
	}

	public void setCountryIndex(int language) {
		setLanguage(language);
	}

	public void setSelectedIndex(int language) {
		setLanguage(language);
	}

	/** The stored language has been applied to the resources. */
	public boolean hasLanguage() {
		return languageApplied;
	}

	public void setCountry(String country) {
		PreferenceManager.getInstance().updateStringPreference(COUNTRY_KEY, country);
	}

	public void setCountryIcon(String iconUrl) {
		PreferenceManager.getInstance().updateStringPreference(COUNTRY_ICON_KEY, iconUrl);
	}

	public void setCountryPhone(String phoneCode) {
		PreferenceManager.getInstance().updateStringPreference(COUNTRY_PHONE_KEY, phoneCode);
	}

	/** The chosen country's dial code, "0" when none was chosen. */
	public String getCountryCode() {
		return PreferenceManager.getInstance().getStringPreference(COUNTRY_PHONE_KEY);
	}

	/** The chosen country's flag URL, "0" when none was chosen. */
	public String getCountryImageUrl() {
		return PreferenceManager.getInstance().getStringPreference(COUNTRY_ICON_KEY);
	}

	public String getCountryAvatarUrl() {
		return getCountryImageUrl();
	}

	public boolean isCountryCodeEnabled() {
		return countryCodeEnabled;
	}

	public boolean isCountryCodeSelectable() {
		return isCountryCodeEnabled();
	}

	public boolean isCountrySelectionEnabled() {
		return isCountryCodeEnabled();
	}

	// ------------------------------------------------------------------ keyboard

	/** Shows the SDK keyboard for an input of the given type (view tag): 0 full, 1 digits, 2-4 letters / symbols. */
	public void setActiveLayer(int keyboardType) {
		int id = keyboardType >= 0 && keyboardType < KEYBOARD_TYPES.length ? KEYBOARD_TYPES[keyboardType]
				: KeyboardIds.sdk_mobo_keyboard;
		showKeyboard(id);
	}

	/** Shows the SDK letter keyboard for a focused input (passwords). */
	public void setFocusedInputTag(int inputTag) {
		showKeyboard(KeyboardIds.sdk_mobo_keyboard_lowercase);
	}

	private void showKeyboard(int keyboard) {
		DialogHolder holder = getDialogHolder();
		hideEmoticonPanel();
		if (keyboardView == null) {
			keyboardView = new KeyboardView(activity(), null);
			keyboardView.setPreviewEnabled(false);
			keyboardView.setOnKeyboardActionListener(new EditTextKeyboardListener(holder, new GuiResultListener(this)));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.getRootView().addView(keyboardView, params);
		}
		keyboardId = keyboard;
		keyboardView.setKeyboard(new Keyboard(activity(), keyboard));
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.bringToFront();
	}

	private void hideKeyboard() {
		if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
			if (currentLayer != null) {
				currentLayer.moveViewUp(-1);
			}
			getDialogHolder().refresh();
		}
	}

	private void cycleKeyboard(int step) {
		int index = 0;
		for (int i = 0; i < KEYBOARD_CYCLE.length; i++) {
			if (KEYBOARD_CYCLE[i] == keyboardId) {
				index = i;
			}
		}
		index = (index + step + KEYBOARD_CYCLE.length) % KEYBOARD_CYCLE.length;
		showKeyboard(KEYBOARD_CYCLE[index]);
	}

	/** The keyboard's done key: the focused input gets its done action and the keyboard goes. */
	void submit() {
		View focus = getDialogHolder().getCurrentFocus();
		hideKeyboard();
		if (focus instanceof EditText) {
			((EditText) focus).onEditorAction(EditorInfo.IME_ACTION_DONE);
		}
	}

	/** Previous keyboard (key -100). */
	void moveLeft() {
		cycleKeyboard(-1);
	}

	/** Next keyboard (key -101). */
	void moveRight() {
		cycleKeyboard(1);
	}

	// ------------------------------------------------------------------ emoticons

	public EmoticonPopup getEmoticonPopup() {
		if (popupWindow == null) {
			popupWindow = new EmoticonPopup();
		}
		return popupWindow;
	}

	public void initEmoticonPanel() {
		if (emoticonCodes == null) {
			emoticonCodes = EmoticonFactory.getListEmotionsResId();
		}
		getEmoticonPopup();
	}

	public void showEmoticonPanel() {
		initEmoticonPanel();
		hideKeyboard();
		popupWindow.show();
	}

	public void hideEmoticonPanel() {
		if (popupWindow != null) {
			popupWindow.hide();
		}
	}

	public void hideEmoticon() {
		if (popupWindow != null) {
			new Handler(Looper.getMainLooper()).post(new HideRunnable(this));
		}
	}

	public void setEmotionListener(EmotionListener listener) {
		emoticonListener = listener;
	}

	// ------------------------------------------------------------------ lifecycle

	/** Ties the manager to the (new) activity. */
	public void initialize() {
		screenManager = this;
		Activity activity = activity();
		if (dialogLayer != null && dialogLayer.getOwnerActivity() != activity) {
			if (dialogLayer.isShowing()) {
				dialogLayer.dismiss();
			}
			dialogLayer = null;
			keyboardView = null;
			popupWindow = null;
			history.clear();
			currentLayer = null;
		}
		init();
	}

	public void saveState() {
		holderWasShowing = dialogLayer != null && dialogLayer.isShowing();
		PreferenceManager.getInstance().updateIntegerPreference(LANGUAGE_KEY, getLanguage());
	}

	public void releaseResources() {
		hideKeyboard();
		hideEmoticonPanel();
		MEUtil.hideWaitingDialog();
	}

	/** Shows again the layer hidden on pause, else the me button of a logged in user. */
	public void refresh() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (currentLayer != null && (holderWasShowing || LayerBase.showLayerFlag)) {
					DialogHolder holder = getDialogHolder();
					holder.refresh();
					if (!holder.isShowing()) {
						holder.show();
					}
					enabled = false;
				} else if (isLoggedIn()) {
					showMeButton();
				}
			}
		});
	}

	/** Back to the default keyboard, no keyboard / emoticons / waiting dialog on screen. */
	public void resetState() {
		hideKeyboard();
		hideEmoticonPanel();
		keyboardId = KeyboardIds.sdk_mobo_keyboard;
		MEUtil.hideWaitingDialog();
	}

	public void destroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		hideEmoticonPanel();
		if (dialogLayer != null && dialogLayer.isShowing()) {
			dialogLayer.dismiss();
		}
		dialogLayer = null;
		keyboardView = null;
		popupWindow = null;
		mainLayer = null;
		currentLayer = null;
		history.clear();
		buttonVisible = false;
		Activity activity = activity();
		if (activity != null) {
			activity.stopService(new Intent(activity, METouchService.class));
		}
	}

	// ------------------------------------------------------------------ helper views

	/**
	 * The dialog holder: a full-screen translucent dialog (layout sdk_mobo_stake_holder) whose box
	 * (sdk_dialog_layout) is placed at the bounds the layers ask for and holds the current layer (f_content).
	 */
	public static class DialogHolder extends Dialog {
		private final RelativeLayout rootLayout;
		private final RelativeLayout contentLayout;
		private final FrameLayout layerFrame;
		private float[] bounds;

		DialogHolder(Activity activity) {
			super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setOwnerActivity(activity);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setContentView(LayoutIds.sdk_mobo_stake_holder);
			setCancelable(false);
			contentLayout = (RelativeLayout) findViewById(ResourceIds.sdk_dialog_layout);
			layerFrame = (FrameLayout) findViewById(ResourceIds.f_content);
			rootLayout = (RelativeLayout) contentLayout.getParent();
		}

		/** The box the layers are shown in (its LayoutParams are MarginLayoutParams). */
		public View getContentView() {
			return contentLayout;
		}

		public View getContainerView() {
			return contentLayout;
		}

		RelativeLayout getRootView() {
			return rootLayout;
		}

		/** Lays the box out again after its margins or background were changed. */
		public void refresh() {
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		void applyBounds(float x, float y, float width, float height) {
			bounds = new float[] { x, y, width, height };
			Window window = getWindow();
			window.setLayout(-1, -1);
			window.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
			l.width = (int) width;
			l.height = (int) height;
			l.leftMargin = (int) x;
			l.topMargin = (int) y;
			contentLayout.setLayoutParams(l);
		}

		void setLayer(View layer) {
			if (layer.getParent() == layerFrame) {
				return;
			}
			layerFrame.removeAllViews();
			if (layer.getParent() instanceof ViewGroup) {
				((ViewGroup) layer.getParent()).removeView(layer);
			}
			layerFrame.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		void clearLayer() {
			layerFrame.removeAllViews();
		}

		/** Bounds and background of the box. */
		Object[] getFrame() {
			return new Object[] { bounds, contentLayout.getBackground() };
		}

		void setFrame(Object[] frame) {
			float[] b = (float[]) frame[0];
			if (b != null) {
				applyBounds(b[0], b[1], b[2], b[3]);
			}
			contentLayout.setBackgroundDrawable((Drawable) frame[1]);
		}

		@Override
		public void onBackPressed() {
			DialogManager manager = DialogManager.getInstance();
			if (manager.keyboardView != null && manager.keyboardView.getVisibility() == View.VISIBLE) {
				manager.hideKeyboard();
			} else if (manager.popupWindow != null && manager.popupWindow.isShowing()) {
				manager.hideEmoticonPanel();
			} else if (manager.currentLayer != null) {
				manager.currentLayer.backButtonPressed();
			}
		}
	}

	/** The emoticon panel (layout chat_item_layout_emoticons), shown at the bottom of a layer. */
	public class EmoticonPopup {
		private final PopupWindow window;
		private View anchor;

		EmoticonPopup() {
			View panel = LayoutInflater.from(activity()).inflate(LayoutIds.chat_item_layout_emoticons, null);
			GridView grid = (GridView) panel.findViewById(ResourceIds.sdk_mobo_emoticon_grid);
			grid.setAdapter(new EmoticonAdapter());
			panel.findViewById(ResourceIds.sdk_mobo_emoticon_btn_delete).setOnClickListener(
					new DelClickListener(DialogManager.this));
			window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		/** Places the panel at the bottom of this view (the chat layer) from now on. */
		public void showAt(View view) {
			anchor = view;
		}

		void show() {
			View at = anchor != null ? anchor : getDialogHolder().getContentView();
			if (!window.isShowing() && at.getWindowToken() != null) {
				window.showAtLocation(at, Gravity.BOTTOM, 0, 0);
			}
		}

		public void hide() {
			if (window.isShowing()) {
				window.dismiss();
			}
		}

		boolean isShowing() {
			return window.isShowing();
		}
	}

	/** One emoticon image per cell; the view's tag is its index (EmoticonClickListener). */
	private class EmoticonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return emoticonCodes == null ? 0 : emoticonCodes.size();
		}

		@Override
		public Object getItem(int position) {
			return emoticonCodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity());
			int size = scaleSize(activity(), 36);
			image.setLayoutParams(new GridView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(emoticonCodes.get(position).intValue());
			image.setTag(Integer.valueOf(position));
			image.setOnClickListener(new EmoticonClickListener(DialogManager.this));
			return image;
		}
	}
}

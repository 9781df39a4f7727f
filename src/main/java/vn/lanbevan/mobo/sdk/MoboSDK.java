/*
 * Runs a single shared SDK object that the host Activity drives through its lifecycle callbacks
 * and through entry points such as runMoboSDK, login, logout and updateChannel. Static fields hold
 * the state that all callers share: the current Activity, the game info JSON, the database session
 * and uiHandler. initMoboSDK collects device and location data, opens the local database, loads
 * the stored user and then sends a message tagged 122 to uiHandler, either at once or after a
 * domain fetch. Other modules report back through onSdkNotify into doAction, which picks dialogs
 * and button visibility by module name and result code. Network replies come back through listener
 * objects that are built with this instance and often carry a prepared android.os.Message, so the
 * Activity must be set before most calls.
 */
package vn.lanbevan.mobo.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.mobo.facebook.FacebookLogin;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.logwindow.LogController;
import vn.lanbevan.mobo.model.ModelDeviceIds;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelLocateInfo;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.sdk.chat.db.DAO.DAOMaster;
import vn.lanbevan.mobo.sdk.chat.db.DAO.DAOSession;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.ReceiverNetworkConnectStateForConnectSmartFox;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DeviceInfo;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.DomainGetter;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.mobo.view.AccountLinkLayer;
import vn.lanbevan.mobo.view.ActiveAccountLayer;
import vn.lanbevan.mobo.view.GuestPhoneInputView;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.view.METouchService;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.OnSdkNotify;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

@TargetApi(19)
@SuppressLint("NewApi")
public class MoboSDK implements OnSdkNotify {
	/**
	 * Bundle from PhoneInformation, filled in initMoboSDK. updateChannel fetches it if it is still
	 * null before adding "channel", and refreshLanguageAndButton edits its own fetched copy.
	 */
	Bundle deviceInfo = null;
	/**
	 * Guards the AppsFlyer setup in onCreate and onStart. It becomes true only after both calls
	 * succeed, so a failed attempt is retried on the next onCreate or onStart.
	 */
	private boolean appsFlyerInitialized = false;
	boolean sdkRunning = false;
	/**
	 * Created on the first getInstance call and reused afterwards. The constructor is private, so
	 * getInstance is the only way to get the object.
	 */
	static MoboSDK instance = null;
	/**
	 * JSON given by the host through sendGameInfo, cleared by clearUserData and resent whenever
	 * push registration already has a token.
	 */
	static String gameInfo = "";
	/**
	 * Host Activity, replaced by initMoboSDK, onCreate and moboTracking. Many methods dereference
	 * it without a null check, so one of those three must run first.
	 */
	static Activity activity = null;
	static int sdkState = 0;
	static private DAOSession daoSession = null;
	/**
	 * Handler(Callback) binds to the looper of the thread that first loads this class and
	 * dispatches to SdkMessageHandler. Messages are told apart by arg1, such as 122 from
	 * initMoboSDK or 119 with an action in arg2.
	 */
	static Handler uiHandler = new Handler(new SdkMessageHandler());

	/**
	 * "1" when the "isFirstTimeInstall" preference is null or empty, otherwise "0".
	 * handleInformation sets it and sendInformationToServer sends it, so handleInformation must
	 * run first.
	 */
	private String firstInstallFlag = "";

	/**
	 * Returns false for null or empty input, when GSON yields null, or on a JSONException such as
	 * a missing required key. Only "remind" is optional. Every setter runs after all the reads, so
	 * a rejected document leaves ModelNotificationSettings unchanged.
	 */
	Boolean applyEventSettingsJson(String json) {
		if (json == null || json.equals("")) {
			return false;
		}

		// The GSON parse serves only as a check; the values below are read with JSONObject.
		Message msg = Message.GSON.fromJson(json, Message.class);
		if (msg == null) {
			return false;
		}

		try {
			// parse all
			JSONObject jObject = new JSONObject(json);
			boolean event = jObject.getBoolean("event");
			boolean game = jObject.getBoolean("game");
			boolean chat = jObject.getBoolean("chat");
			boolean remind;
			// Any exception here, not just a missing key, makes remind default to true.
			try {
				remind = jObject.getBoolean("remind");
			} catch (Exception e) {
				remind = true;
			}
			boolean me_button = jObject.getBoolean("me_button");
			boolean gm = jObject.getBoolean("gm");
			// set
			ModelNotificationSettings.getInstance().setGame(game);
			ModelNotificationSettings.getInstance().setEvent(event);
			ModelNotificationSettings.getInstance().setMeButton(me_button);
			ModelNotificationSettings.getInstance().setRemind(remind);
			ModelNotificationSettings.getInstance().setGm(gm);
			// Chat is forced off whenever gm is false; for example {"gm":false,"chat":true} stores
			// chat as false.
			if (gm == false) {
				ModelNotificationSettings.getInstance().setChat(gm);
			} else {
				ModelNotificationSettings.getInstance().setChat(chat);
			}
			// The animation flag follows the stored remind value.
			MEUtil.animationEnabled = ModelNotificationSettings.getInstance()
					.isRemind();
			return true;
		} catch (JSONException e) {
			LogManager.getInstance().error("MoboSDK", "setModelActiveCode Error: "
					+ e.getMessage());
			return false;
		}
	}

	private MoboSDK() {
		this.appsFlyerInitialized = false;
	}

	/**
	 * Any exception while reading the existing token leaves regId null, which sends control into
	 * the registration branch below.
	 */
	private void registerPushNotification(Activity activity) {
		String regId = null;
		try {
			GCMRegistrar.a(activity);
			GCMRegistrar.b(activity);
			regId = GCMRegistrar.e(activity);
			PhoneInformation.getInstance().setDeviceToken(regId);
		} catch (Exception gcmE) {
			LogManager.getInstance().debug("MoboSDK", "PushNotificationRegister error");
		}

		LogManager.getInstance().debug("MoboSDK", "registerPushNotification, regId: " + regId);

		// With no token, the sender ID is taken from a string resource found by the name "gcm_id"
		// at runtime. A missing resource throws and is logged. The PushTokenRegistrar bound to
		// this object is installed only after register returns.
		if (TextUtils.isEmpty(regId)) {
			try {
				GCMRegistrar.register(activity, new String[] { activity
						.getResources().getString(activity.getResources()
								.getIdentifier("gcm_id", "string", activity.getPackageName())) });
				GCMIntentService.registrationListener = new PushTokenRegistrar(
						this);
			} catch (Exception e) {
				LogManager.getInstance().error("MoboSDK", "pushNotificationRegister Error: "
						+ e.getMessage());
			}
		} else {
			// With a token, game info is sent unless ApiClient reports network status -2000; in
			// that case MEUtil.forceLogout is set instead.
			if (ApiClient.getNetworkStatus() != -2000) {
				sendGameInfo(gameInfo);
			} else {
				MEUtil.forceLogout = true;
			}
		}
	}

	/**
	 * Returns data.options as a JSON string, for example {"data":{"options":{"a":1}}} gives
	 * {"a":1}. It returns null if the text is not JSON or either level is missing.
	 */
	String getOptionValues(String jText) {
		String json = null;
		try {
			json = new JSONObject(jText).getJSONObject("data")
					.getJSONObject("options").toString();
		} catch (JSONException e) {
			LogManager.getInstance().error("MoboSDK", "getOptionvalues Error: " + e.getMessage());
		}
		return json;
	}

	/**
	 * Connectivity is checked on the static Activity, while the resources and retry listener use
	 * the parameter. When online it starts information gathering and then push registration; when
	 * offline it shows a dialog with a DialogActionListener holding this object and the Activity.
	 */
	void checkNetworkAndHandle(Activity activity) {
		if (MEUtil.isNetworkConnected(MoboSDK.activity)) {
			this.handleInformation();
			this.registerPushNotification(activity);
		} else {
			String title = activity.getResources().getString(
					R.string.common_title_report);
			String buttonText = activity.getResources().getString(
					R.string.error_dialog_button_try_again);
			String message = activity.getResources().getString(
					R.string.error_dialog_network_fail);
			MessageDialog md = new MessageDialog(getInstance().getActivity(),
					title, message, buttonText, new DialogActionListener(this,
							activity));
			md.show();
		}
	}

	/**
	 * Clears the user and Facebook data before syncDB so the cleared state is what gets persisted.
	 * It then resets the chat server address and maintenance flags, pauses and closes chat,
	 * flushes ModelManagement to the database and empties gameInfo.
	 */
	final void clearUserData() {
		ModelMoboUserInfo.getInstance().clearUserInfo2();
		ModelMoboUserInfo.getInstance().clearUserFbInfo();
		ModelMoboUserInfo.getInstance().syncDB();
		ModelMoboChat.getInstance().setSmartfoxIp("");
		ModelMoboChat.getInstance().setSmartfoxPort("");
		ModelMoboChat.getInstance().setIsChatMaintain(false);
		ModelMoboChat.getInstance().setIsGameMaintain(false);
		ModelMoboChat.getInstance().setPause(true);
		SmartfoxService.close();
		ModelManagement.getInstance().forceUpdateDB();
		MoboSDK.setGameInfo("");
	}

	public static String getInfoGame() {
		return gameInfo;
	}

	public static MoboSDK getInstance() {
		if (instance == null) {
			instance = new MoboSDK();
		}
		return instance;
	}

	/**
	 * Needs a non-null Activity, because TokenRefreshTask is run on its UI thread.
	 */
	private void postUiAction() {
		activity.runOnUiThread(new TokenRefreshTask(this));
	}

	/**
	 * Reapplies the current language and writes 0 as "vi" or 1 as "en" into both the device bundle
	 * and ModelParams; any other value leaves lang as it was. The bundle is then sent to the
	 * server.
	 */
	private void refreshLanguageAndButton() {
		int current_lang = DialogManager.getInstance().getLanguage();
		DialogManager.getInstance().setLanguage(current_lang);
		Bundle deviceInfo = PhoneInformation.getInstance().getDeviceInfo();
		if (current_lang == 0) {
			deviceInfo.putString("lang", "vi");
			ModelParams.getInstance().setLang("vi");
		} else if (current_lang == 1) {
			deviceInfo.putString("lang", "en");
			ModelParams.getInstance().setLang("en");
		}
		ApiClient.getInstance().sendDeviceInfo(deviceInfo);
		// The button is shown only when no layer is up, a dialog layer exists, no authorization is
		// running and an active layer exists. If a layer is up or there is no dialog layer,
		// RefreshTask runs after 1000 ms on the calling thread's looper.
		if (!LayerBase.showLayerFlag && DialogManager.dialogLayer != null) {
			if (!MEUtil.authorizing && DialogManager.getInstance().getActiveLayer() != null) {
				DialogManager.getInstance().showMeButton();
			}
		} else {
			new Handler().postDelayed(new RefreshTask(this), 1000);
		}
	}

	/**
	 * One receiver instance, registered in onResume and unregistered in onPause, so both calls act
	 * on the same object.
	 */
	private ReceiverNetworkConnectStateForConnectSmartFox networkReceiver = new ReceiverNetworkConnectStateForConnectSmartFox();

	private void registerNetworkReceiver() {
		getInstance()
				.getActivity()
				.registerReceiver(
						networkReceiver,
						new IntentFilter(
								ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * the catch turns an extra onPause into a log entry.
	 */
	private void unregisterNetworkReceiver() {
		try {
			getInstance().getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "unRegisterRecieverNetWorkStateChange Error: "
					+ e.getMessage());
		}
	}

	/**
	 * Computes the first-install flag and clears the multi flag, then starts the advertising ID
	 * fetch. AdvInfoHandler, which holds this object, continues the flow when that fetch
	 * completes.
	 */
	private void handleInformation() {
		try {
			String saveData = Preference.getInstance().get(
					"isFirstTimeInstall");
			firstInstallFlag = "0";
			if (saveData == null || saveData.isEmpty()) {
				firstInstallFlag = "1";
			} else {
				firstInstallFlag = "0";
			}
			ModelMoboUserInfo.getInstance().setMultiFlag(false);
			DeviceInfo.fetchAdvertisingId(activity,
					new AdvInfoHandler(this));
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "handleInfomation Error: "
					+ e.getMessage());
		}
	}

	/**
	 * Shows the waiting dialog with a delay, then requests startup; NtpResultListener receives
	 * this object and a message tagged 115.
	 */
	final void sendStartupMessage() {
			MEUtil.showWaitingDialogDelayed();
			android.os.Message msg = new android.os.Message();
			msg.arg1 = 115;
			ApiClient.getInstance().requestStartup(new NtpResultListener(this, msg));
	}

	/**
	 * The device name is nulled before ModelDeviceIds is serialized, so it goes out unset. Device
	 * ids and locale info are sent as JSON strings with the first-install flag, and the reply goes
	 * to InformationResultListener with a message tagged 114.
	 */
	final void sendInformationToServer() {
		String countryInfo;
		ModelDeviceIds.getInstance().setDeviceName(null);
		String di = Message.toJson(ModelDeviceIds.getInstance());
		countryInfo = Message.toJson(ModelLocateInfo.getInstance());
		LogManager.getInstance().debug("MoboSDK", "Json di = " + di);
		LogManager.getInstance().debug("MoboSDK", "country_info = " + countryInfo);
		android.os.Message msg = new android.os.Message();
		msg.arg1 = 114;
		ApiClient.getInstance().sendInformation("info", "production", firstInstallFlag,
				di, countryInfo, new InformationResultListener(this, msg));
	}

	/**
	 * The user counts as active only when both the user id and the access token are non-empty.
	 * That flag is handed to SsoLoginTask on the UI thread.
	 */
	final void notifyLoginStatus() {
		boolean isUserActive = !TextUtils.isEmpty(ModelMoboUserInfo.getInstance().getUserId())
				&& !TextUtils.isEmpty(ModelMoboUserInfo.getInstance().getUserAccessToken());
		activity.runOnUiThread(new SsoLoginTask(this, isUserActive));
	}

	 /**
	  * Opens or creates the "sdk-db" database through the generated DevOpenHelper and keeps a
	  * session in the static field. It runs in initMoboSDK before the stored user is loaded from
	  * the database.
	  */
	 private void initDaoSession() {
	        DAOMaster.DevOpenHelper helper = new DAOMaster.DevOpenHelper(getActivity(), "sdk-db", null);
	        SQLiteDatabase db = helper.getWritableDatabase();
	        daoSession = new DAOMaster(db).newSession();
	    }

	public static void setGameInfo(String s) {
		gameInfo = s;
	}

	/**
	 * Posting to the main looper lets payment start from any thread.
	 */
	public void callPayment() {
		android.os.Handler mHandler = new android.os.Handler(
				Looper.getMainLooper());
		mHandler.post(new PaymentStartTask(this));
	}

	/**
	 * A null or empty module name is ignored. Result -4 fetches domains for any module and then
	 * still falls through to the module dispatch below, because no return follows it.
	 */
	public void doAction(String sdkName, int result, String dataJson) {
		LogManager.getInstance().debug("MoboSDK", "module = " + sdkName + " code = " + Integer.toString(result) + " msg = "
				+ dataJson);
		if (sdkName == null || sdkName.isEmpty()) {
			return;
		} else if (result == -4) {
			DomainGetter.getInstance().fetchDomains(new InitCallback(this));
		}
		if ("LoginSDK".equals(sdkName)) {// notify from
											// LoginSDK
			switch (result) {
			// After login, MTSDK is initialised with the general info JSON and the current token
			// and user id are posted for payment callbacks.
			case -3:
				String jsonParams = this.getGeneralInfo();
				MTSDK.getInstance().init(activity, jsonParams);
				this.setJsonForPaymentCallback(ModelMoboUserInfo
						.getInstance().getUserAccessToken(),
						ModelMoboUserInfo.getInstance().getUserId());
				break;
			default:
				break;
			}
		} else if (sdkName.startsWith("PaymentSDK")) {
			// notify from PaymentSDK
			MEUtil.authorizing = false;
			switch (result) {
			case 0:
				if (!LayerBase.showLayerFlag) {
					LogManager.getInstance().debug("MoboSDK", "~~~> show mebutton");
					DialogManager.getInstance().showMeButton();
				}
				break;
			case 1:
				if (ModelNotificationSettings.getInstance().isMeButton()) {
					DialogManager.getInstance().showDialog(new AccountLinkLayer(activity, 2));
				}
				break;
			case 2:
				DialogManager.getInstance().showMeButton();
				break;
			// A user with no phone number gets the guest phone input; otherwise the active account
			// layer is shown.
			case 106:
				if (TextUtils.isEmpty(ModelMoboUserInfo.getInstance()
						.getUserPhoneNo())) {
					DialogManager.getInstance().showDialog(
							new GuestPhoneInputView(activity, "", ""));
				} else {
					DialogManager.getInstance().showDialog(
							new ActiveAccountLayer(activity));
				}
				break;
			// dataJson is shown as the error text, then the logout flag is checked.
			case 104:
				DialogManager.getInstance().showErrorDialog(
						dataJson,
						this.getActivity().getString(R.string.error_dialog_title),
						this.getActivity().getString(R.string.error_dialog_button));
				MEUtil.checkLogoutFlag();
				break;
			default:
				MEUtil.authorizing = true;
				break;
			}
		} else {
			switch (result) {
			case -1:
				DialogManager.getInstance().showMeButton();
				break;
			case -2:
				DialogManager.getInstance().hideMeButton();
				break;
			default:
				break;
			}
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public DAOSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Mutates the shared ModelParams and serializes it with GSON, so the values set here stay in
	 * place for later serializations. The phone is nulled, a missing Facebook id becomes "empty",
	 * and network status, SDK version and the event key resource are stored. It needs a non-null
	 * Activity.
	 */
	public String getGeneralInfo() {
		ModelParams.getInstance().setPhone(null);
		String secretKey = activity.getResources().getString(
				R.string.event_secret_key);
		ModelParams.getInstance().setSecretKey(secretKey);
		String facebookId = ModelMoboUserInfo.getInstance().getUserFbId();
		if (TextUtils.isEmpty(facebookId)) {
			facebookId = "empty";
		}
		ModelParams.getInstance().setFacebookId(facebookId);

		// userInfo from local database
		String access_token = ModelMoboUserInfo.getInstance()
				.getUserAccessToken();
		String mobo_id = ModelMoboUserInfo.getInstance().getUserId();
		ModelParams.getInstance().setAccessToken(access_token);
		ModelParams.getInstance().setMoboId(mobo_id);
		ModelParams.getInstance().setDtime(ApiClient.getNetworkStatus());
		ModelParams.getInstance().setSdkVersion(
				activity.getString(R.string.mobosdk_ver));
		String json = Message.GSON.toJson(ModelParams.getInstance());
		return json;
	}

	public void getServerList(ResultListener<String> listener) {
		ApiClient.getInstance().fetchServerList(listener);
	}

	/**
	 * With a null access token nothing is requested and the listener is never called; an empty
	 * token still sends the request.
	 */
	public void getUserAvatar(final ResultListener<String> listener) {
		String fbAccessToken = ModelMoboUserInfo.getInstance()
				.getUserAccessToken();
		if (fbAccessToken != null) {
			ApiClient.getInstance().fetchAvatar(
					ModelMoboUserInfo.getInstance().getUserAccessToken(),
					new UserInfoResultListener(this, listener));
		}
	}

	/**
	 * Acts only when an Activity is set and the mobosdk_app resource equals the literal compared
	 * here.
	 */
	public void hideMebutton() {
		if (null != getInstance().getActivity()
				&& ("iwinmobo".equals(getInstance().getActivity()
						.getResources().getString(R.string.mobosdk_app)))) {
			DialogManager.getInstance().hideMeButton();
		}
	}

	/**
	 * Stores the Activity and hands the SDK version string to MEUtil.setAccessToken, or "1.0.0" if
	 * the resource read fails. Location is stored as "longitude,latitude". Layers and the database
	 * session are set up before the stored user is loaded.
	 */
	public void initMoboSDK(Activity activity) {
		Log.d("MoboSDK", "initMoboSDK...");
		MoboSDK.activity = activity;
		try {
			String sdkVer = MoboSDK.activity.getResources().getString(
					R.string.mobosdk_ver);
			Log.i("MoboSDK", "MoboSDK version = " + sdkVer);
			MEUtil.setAccessToken(sdkVer);
		} catch (Exception e) {
			e.printStackTrace();
			MEUtil.setAccessToken("1.0.0");
		}
		this.deviceInfo = PhoneInformation.getInstance().getDeviceInfo();
		Log.i("MoboSDK", "device_id = " + deviceInfo.getString("device_id"));
		ModelLocateInfo.getInstance().setLocate(
				PhoneInformation.getInstance().getLocate()); // New
		// locate

		ModelLocateInfo.getInstance().setIp(
				PhoneInformation.getInstance().getPhoneIp()); // New
		// ip
		String location = PhoneInformation.getInstance().getLongitude()
				+ "," + PhoneInformation.getInstance().getLatitude();
		ModelLocateInfo.getInstance().setLocation(location);
		ModelLocateInfo.getInstance().setTelco(
				PhoneInformation.getInstance().getTelco());
		ModelLocateInfo.getInstance().setTelcoId(
				PhoneInformation.getInstance().getTelco_id());
		DialogManager.initLayers();
		this.initDaoSession();	

		ModelMoboUserInfo.getInstance().moveFromDBToModelMoboUserInfo();
		android.os.Message msg = new android.os.Message();
		msg.arg1 = 122;
		// If the graph URL is empty, stored URLs are loaded. If the stored value is then "0", the
		// domains are fetched and SdkMessagePoster delivers the message tagged 122 afterwards; any
		// other case sends it at once.
		if (!MEUtil.isNotEmpty(ModelDomain.getInstance().getUrlGraphMobo())) {
			ModelDomain.getInstance().loadUrls();
			DomainGetter.getInstance().setExtraParams(this.deviceInfo);
			if ("0".equals(ModelDomain.getInstance().getUrlGraphMobo())) {
				DomainGetter.getInstance().fetchDomains(
						new SdkMessagePoster(this, msg));
			} else {
				uiHandler.sendMessage(msg);
			}
		} else {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Clears and persists empty user data, then opens the login form with false. The Activity
	 * parameter is not read; the static one is used.
	 */
	public void loginMoboSDK(Activity activity) {
		LogManager.getInstance().debug("MoboSDK", "loginMoboSDK...");
		ModelMoboUserInfo.getInstance().clearUserInfo2();
		ModelMoboUserInfo.getInstance().clearUserFbInfo();
		ModelMoboUserInfo.getInstance().syncDB();
		// start login
		DialogManager.getInstance().showLoginForm(false);
	}

	/**
	 * Same clearing as loginMoboSDK, but the form is opened through the two-argument call (true,
	 * false).
	 */
	public void loginMoboSDKSSO(Activity activity) {
		LogManager.getInstance().debug("MoboSDK", "loginMoboSDK...");
		ModelMoboUserInfo.getInstance().clearUserInfo2();
		ModelMoboUserInfo.getInstance().clearUserFbInfo();
		ModelMoboUserInfo.getInstance().syncDB();
		DialogManager.getInstance().showLoginForm(true, false);
	}

	/**
	 * parseBoolean is true only for "true" in any case, and a missing resource leaves the flag
	 * false. A false flag runs LogoutTask on the UI thread; true runs TokenRefreshTask through
	 * postUiAction.
	 */
	public void logout() {
		Boolean requiredForm = false;
		try {
			requiredForm = Boolean.parseBoolean(this.getInstance()
					.getActivity()
					.getString(R.string.sdk_mobo_logout_without_form_flag));
		} catch (Exception ex) {
		}
		if (requiredForm == null || !requiredForm) {
			activity.runOnUiThread(new LogoutTask(this));
		} else {
			this.postUiAction();
		}
	}

	/**
	 * Replaces the static Activity, then queues a message tagged 119 with the action in arg2;
	 * updateChannel uses action 4.
	 */
	public void moboTracking(Activity activity, int action) {
		MoboSDK.activity = activity;
		android.os.Message msg = new android.os.Message();
		msg.arg1 = 119;
		msg.arg2 = action;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Every result goes to FacebookLogin first. Codes 31 and 32 are image picks. A non-OK result
	 * still calls handleImage with an empty path, while an OK result with no URI returns without
	 * calling it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookLogin.onActivityResult2(getInstance().getActivity(),
				requestCode, resultCode, data);
		// image picker results
		if (requestCode == 31
				|| requestCode == 32) {
			String imagePath = "";
			Cursor cursor = null;
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = data != null ? data.getData() : null;
				if(selectedImage == null){
					return;
				}
				// For code 32, persistable access is taken for the read and write grant bits
				// present in the intent flags. A SecurityException is logged and the path lookup
				// still runs.
				if(requestCode == 32){
				    final int takeFlags = data.getFlags()
				            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				       ContentResolver cr = activity.getContentResolver();
				       try {
				           cr.takePersistableUriPermission(selectedImage, takeFlags);
				       } catch (SecurityException e) {
				           LogManager.getInstance().error("MoboSDK", "Image picker error: " + e.getMessage());
				       }
				}
				try {
					// Before KitKat the returned URI is queried directly for the DATA column. From
					// KitKat on, the document id is split at the colon, so "image:42" queries
					// external images where _ID is "42"; an id with no colon leaves the path
					// empty.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						cursor = activity.getContentResolver().query(selectedImage, null, null, null, null);
						if (cursor != null) {
							int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							imagePath = "";
							if (cursor.isNull(dataColumnIndex)) {
								imagePath = "";
							} else {
								imagePath = cursor.getString(dataColumnIndex);
							}
						}
					} else {
						String wholeID = DocumentsContract.getDocumentId(selectedImage);
						// Split at colon, use second item in the array
						String[] ids = wholeID.split(":");
						if (ids.length > 1) {
							String id = ids[1];
							String[] column = { MediaStore.Images.Media.DATA };
							// where id is equal to
							String sel = MediaStore.Images.Media._ID + "=?";
							cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									column, sel, new String[] { id }, null);
							int columnIndex = cursor.getColumnIndex(column[0]);
							if (cursor.moveToFirst()) {
								imagePath = cursor.getString(columnIndex);
							}
						}
					}
				} catch (Exception e) {
					LogManager.getInstance().error("MoboSDK", "Image picker error: " + e.getMessage());
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			AccountLinkLayer.imagePath = imagePath;
			AccountLinkLayer.handleImage();
		}
	}

	/**
	 * True only for the back key, so the caller can treat back as handled.
	 */
	public boolean onBack(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		this.refreshLanguageAndButton();
	}

	/**
	 * Sets the Activity and applies a language only when none is stored, then initializes
	 * DialogManager. AppsFlyer, AdWords and Facebook setup each have their own try, so a failure
	 * in one does not skip the others.
	 */
	public void onCreate(Activity activity) {
		MoboSDK.activity = activity;
		if (!DialogManager.getInstance().hasLanguage()) {
			int current_lang = DialogManager.getInstance().getLanguage();
			DialogManager.getInstance().setLanguage(current_lang);
		}
		DialogManager.getInstance().initialize();
		if (!appsFlyerInitialized) {
			try {
				AppsFlyerLib.b(SecurityUtils.decrypt(activity.getResources()
						.getString(R.string.appsflyer_id)));
				AppsFlyerLib.a(activity.getApplicationContext());
				appsFlyerInitialized = true;
			} catch (Exception e) {
				LogManager.getInstance().error("MoboSDK", "onCreate Error: " + e.toString());
			}
		}
		try {
			String coversionId = activity.getResources().getString(
					R.string.ads_converstionId);
			String label = activity.getResources().getString(R.string.ads_label);
			String value = activity.getResources().getString(R.string.ads_value);
			AdWordsConversionReporter.a(activity.getApplicationContext(),
					coversionId, label, value, false);
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "onCreate Error: " + e.toString());
		}
		try {
			String app_id = activity.getResources().getString(R.string.app_id);
			AppEventsLogger.activateApp(activity.getApplicationContext(), app_id);
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "onCreate Error: " + e.toString());
		}
	}

	/**
	 * Tears down the dialogs and closes the chat connection.
	 */
	public void onDestroy() {
		LogManager.getInstance().debug("MoboSDK", "~~> onDestroy");
		DialogManager.getInstance().destroy();
		SmartfoxService.close();
	}

	/**
	 * Saves dialog state before releasing resources, then closes and pauses chat and unregisters
	 * the network receiver. METouchService.currentState is captured before hideLayer and written
	 * back after it, so the state from before the hide stays in place.
	 */
	public void onPause() {
		LogManager.getInstance().debug("MoboSDK", "~~> onPause");
		LogController.getInstance().hide();
		DialogManager.getInstance().saveState();
		DialogManager.getInstance().releaseResources();
		SmartfoxService.close();
		ModelMoboChat.getInstance().setPause(true);
		this.unregisterNetworkReceiver();
		int current_state = METouchService.currentState;
		DialogManager.getInstance().hideLayer();
		METouchService.currentState = current_state;
		LogManager.getInstance().warn("MoboSDK", MEUtil.authorizing + "");
	}

	/**
	 * Chat connects after 500 ms only for an active user whose settings enable both the button and
	 * gm. The receiver registration pairs with the unregister in onPause, and the language refresh
	 * runs only when an Activity is set.
	 */
	public void onResume() {
		LogManager.getInstance().debug("MoboSDK", "~~> onResume");
		if (DialogManager.mainLayer != null) {
			DialogManager.mainLayer.onResume();
		}

		if (ModelMoboUserInfo.getInstance().isUserActive()) {
			if (ModelNotificationSettings.getInstance().isMeButton()
					&& ModelNotificationSettings.getInstance().isGm()) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new ChatConnectTask(this), 500);
			}
		}
		this.registerNetworkReceiver();
		if (activity != null) {
			this.refreshLanguageAndButton();
		}
	}

	@Override
	public void onSdkNotify(String sdkName, int result, String dataJson) {// map
																			// from
																			// service
		// to method
		this.doAction(sdkName, result, dataJson);
	}

	/**
	 * Does nothing while the Activity is null, so the AppsFlyer retry waits until an Activity is
	 * set.
	 */
	public void onStart() {
		if (activity != null) {
			LogManager.getInstance().debug("MoboSDK", "~~> onStart");
			try {
				EasyTracker.getInstance((Context) activity).a(activity);
			} catch (Exception e) {
				LogManager.getInstance().error("MoboSDK", "onStart Error: " + e.getMessage());
			}
			if (!appsFlyerInitialized) {
				try {
					AppsFlyerLib.b(SecurityUtils.decrypt(activity
							.getResources().getString(R.string.appsflyer_id)));
					AppsFlyerLib.a(activity.getApplicationContext());
					appsFlyerInitialized = true;
				} catch (Exception e) {
					LogManager.getInstance().error("MoboSDK", e.toString());
				}
			}
		}
	}

	/**
	 * Closes chat, saves and releases dialog state and flushes ModelManagement to the database
	 * before the tracker call.
	 */
	public void onStop() {
		SmartfoxService.close();
		DialogManager.getInstance().saveState();
		DialogManager.getInstance().releaseResources();
		ModelManagement.getInstance().forceUpdateDB();
		LogManager.getInstance().debug("MoboSDK", "~~> onStop");
		try {
			EasyTracker.getInstance((Context) activity).b(activity);
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "onStop error: " + e.getMessage());
		}
	}

	/**
	 * Marks the SDK as running, then follows the initMoboSDK flow.
	 */
	public void runMoboSDK(Activity activity) {
		sdkRunning = true;
		this.initMoboSDK(activity);
	}

	/**
	 * Sends one custom dimension with value "MOBO_USER"; failures are only logged.
	 */
	public void sendDimensionGA() {
		try {
			HashMap<String, String> dimensions = new HashMap<String, String>();
			dimensions.put(
					Fields.a(1),
					"MOBO_USER");
			EasyTracker.getInstance((Context) activity).a(
					dimensions);
		} catch (Exception e) {
			LogManager.getInstance().error("MoboSDK", "sendDimensionGA Error: " + e.getMessage());
		}
	}

	/**
	 * Empty input keeps the stored gameInfo but still runs registration with it. For example, a
	 * call with "" after an earlier JSON re-registers that earlier JSON. Registration needs an
	 * Activity and a non-empty device token.
	 */
	public void sendGameInfo(String _jsonInfo) {
		if (!TextUtils.isEmpty(_jsonInfo)) {
			gameInfo = _jsonInfo;
			MTSDK.getInstance().setGameData(gameInfo);
			if (DialogManager.mainLayer != null) {
				DialogManager.mainLayer.refresh();
			}
		}
		if (activity != null) {
			PhoneInformation.setActivity(activity);
			String device_token = PhoneInformation.getInstance()
					.getDeviceToken();
			if (!TextUtils.isEmpty(device_token)) {
				String accessToken = ModelMoboUserInfo.getInstance()
						.getUserAccessToken();
				ApiClient.getInstance().registerGame(
						accessToken,
						gameInfo,
						device_token,
						"production",
						new DiscardingResultListener(
								this));
			}
		} else {
			LogManager.getInstance().debug("MoboSDK", "Send game info, acivity null");
		}
	}

	public void setAppsflyerInfo(String jsonInfo) {
		ModelMoboUserInfo.getInstance().setAppsflyer(jsonInfo);
	}

	/**
	 * Posts PaymentInfoTask with the token and user id to the main looper.
	 */
	public void setJsonForPaymentCallback(String accessToken, String moboId) {
		android.os.Handler mHandler = new android.os.Handler(
				Looper.getMainLooper());
		mHandler.post(new PaymentInfoTask(this, accessToken, moboId));
	}

	public void showMeButton() {
		if (null != getInstance().getActivity()
				&& ("iwinmobo".equals(getInstance().getActivity()
						.getResources().getString(R.string.mobosdk_app)))) {
			DialogManager.getInstance().showMeButton();
		}
	}

	/**
	 * Stores data in MEUtil.emptyText, writes the channel into ModelParams and the device bundle,
	 * queues tracking action 4, resends device info, pushes payment info and re-initialises MTSDK.
	 * The server channel update is skipped, with MEUtil.debugMode set, when there is no access
	 * token or the network status is -2000.
	 */
	public void updateChannel(String channel, String data) {
		MEUtil.emptyText = data;
		ModelParams.getInstance().setChannel(channel);
		if (this.deviceInfo == null)
			this.deviceInfo = PhoneInformation.getInstance().getDeviceInfo();
		this.deviceInfo.putString("channel", channel);
		getInstance().moboTracking(getInstance().getActivity(),
				4);
		ApiClient.getInstance().sendDeviceInfo(this.deviceInfo);
		String accessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
		this.setJsonForPaymentCallback(accessToken, ModelMoboUserInfo.getInstance().getUserId());
		String json = this.getGeneralInfo();
		MTSDK.getInstance().init(activity, json);
		if (TextUtils.isEmpty(accessToken)) {
			MEUtil.debugMode = true;
			return;
		}
		if (ApiClient.getNetworkStatus() != -2000) {
			ApiClient.getInstance().updateChannel(channel, data, accessToken, new IgnoringResultListener(this));
		} else {
			MEUtil.debugMode = true;
		}
	}
}

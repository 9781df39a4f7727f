/*
 * A location-based "add friend" chat panel. On construction it inflates its layout, binds its
 * views and requests page 0 of nearby friend suggestions using the device's longitude and
 * latitude. Each request first sends the current location to the chat API, then asks for
 * suggestions. A code "1" reply has its data RC4-decrypted with the chat private key and parsed
 * from JSON into suggestion objects. Pulling for more advances a page counter after a two-second
 * delay and appends the next page to the accumulated list. The list view, adapter and handler are
 * static, so each new instance replaces the ones every instance sees.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatAddFriendLocation;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSuggest;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

public class LayerMenuChatLocationAddFriend extends RelativeLayout implements View.OnClickListener, LoadMoreListViewFriend.LoadMoreListViewListener {

	static String TAG = "LayerMenuChatLocationAddFriend";
	private Button btnRetry;
	/**
	 * Static so the static fillListFriendInAdapter can reach it, which means it always points at
	 * the view bound by the most recently constructed instance.
	 */
	static LoadMoreListViewFriend lvLocationFriends;

	private static Handler mLoadingHandler;
	static Logger mLogger = new Logger(MEUtil.getAccessToken());

	LinearLayout llEmptyView, llNoGPSView;

	private boolean isMultiClick;

	/**
	 * Page size: a first page shorter than this turns off pull-to-load-more.
	 */
	static int NUMBER_OF_FRIEND_IN_A_PAGE = 10;
	/**
	 * Every suggestion received so far across pages: cleared when page 0 arrives and appended to
	 * for later pages.
	 */
	List<ModelFriendSuggest> listFriendTotal;
	/**
	 * Index of the last page requested. Only onLoadMore increments it; Retry fetches page 0
	 * without resetting it.
	 */
	int nPages;

	private static AdapterMenuChatAddFriendLocation adapterFriendLocation;

	public LayerMenuChatLocationAddFriend(Context context) {
		super(context);
		mLogger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		LayoutInflater inflater = LayoutInflater.from(context);
		// initControls must bind the views before initAction attaches listeners and before
		// getListFriendSuggest touches them, and initVariables must create listFriendTotal before
		// any reply arrives.
		inflater.inflate(LayoutIds.sdk_mobo_menu_chat_friends_location,this);
		initViews();
		initVariables();
		initControls();
		initAction();
		getListFriendSuggest(nPages);
	}


	/**
	 * A fresh adapter is built on every call rather than updated. For later pages it receives the
	 * whole accumulated list so earlier rows stay visible.
	 */
	static void fillListFriendInAdapter(List<ModelFriendSuggest> modelFriendSuggests){
		adapterFriendLocation = new AdapterMenuChatAddFriendLocation(MoboSDK.getInstance().getActivity(),modelFriendSuggests);
		lvLocationFriends.setAdapter(adapterFriendLocation);
		MEUtil.hideWaitingDialog();
	}

	/**
	 * Both API calls are sent without waiting for each other; the suggestion callback alone
	 * decides which of the list, empty and no-GPS views is shown.
	 */
	final void getListFriendSuggest(final int page){

		try {
			final String longitude = ChatUtils.getLongitude(MoboSDK.getInstance().getActivity());
			final String latitude = ChatUtils.getLatitude(MoboSDK.getInstance().getActivity());
			if (longitude != null && latitude != null) {
				MEUtil.hideWaitingDialog();
				// Update my location
				ChatAPI.getInstance().updateLocation(longitude,  latitude, new ResultListener<String>() {
					@Override
					public void onSuccess(String t) {
						Log.d(TAG, "updateLocation: " + t);
					}

					@Override
					public void onFail(String msg) {
					}
				});
				ChatAPI.getInstance().friendSuggest(page, latitude, longitude, -2, new ResultListener<String>() {

					@Override
					public void onSuccess(String t) {
						try {
							ModelGameMessage m = Message.GSON.fromJson(t, ModelGameMessage.class);
							if ("1".equals(m.getCode())) {
								String result = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), m.getData().toString());
								Type type = new TypeToken<List<ModelFriendSuggest>>() {}.getType();
								List<ModelFriendSuggest> modelFriendSuggests = Message.GSON.fromJson(result, type);
								// Read before the adapter is replaced, because setAdapter resets
								// scrolling; it is restored below for appended pages.
								int currentVisiblePositon = lvLocationFriends.getFirstVisiblePosition();
								// Page 0 replaces the list and page > 0 appends. The final else is
								// reached only for a negative page, which none of the calls here
								// pass.
								if (page == 0){
									if (modelFriendSuggests != null) {
										listFriendTotal.clear();
										listFriendTotal.addAll(modelFriendSuggests);
										fillListFriendInAdapter(modelFriendSuggests);
										// Example: 7 results on page 0, and since 7 < 10,
										// load-more is disabled. Later pages rely on the server's
										// isLastPage flag instead.
										if (modelFriendSuggests.size() < NUMBER_OF_FRIEND_IN_A_PAGE){
											lvLocationFriends.setPullLoadEnable(false);
										}

										if (listFriendTotal != null){
											// An empty page 0 leaves the visibility of the views
											// as it was.
											if(listFriendTotal.size() > 0){
												llNoGPSView.setVisibility(View.GONE);
												llEmptyView.setVisibility(View.GONE);
												lvLocationFriends.setVisibility(View.VISIBLE);
											}
										}
										
									}
								}else if (page > 0){
									listFriendTotal.addAll(modelFriendSuggests);
									fillListFriendInAdapter(listFriendTotal);
									lvLocationFriends.setSelection(currentVisiblePositon);
									if (m.isLastPage()){
										lvLocationFriends.setPullLoadEnable(false);
									}
								}else {
									MEUtil.hideWaitingDialog();
									llEmptyView.setVisibility(View.VISIBLE);
									llNoGPSView.setVisibility(View.GONE);
									lvLocationFriends.setVisibility(View.GONE);
								}
							}else if ("-12".equals(m.getCode())) {
								mLogger.e(TAG, "Cannot find api F_FRIEND_SUGGEST [Code = -12]");
								MEUtil.hideWaitingDialog();
								String title = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_title);
								String button_text = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_button);
								String msg = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_server_not_found_api);
								DialogManager.getInstance().createMessageDialog(msg, title, button_text).show();
							}else if ("-1000".equals(m.getCode())) {
								mLogger.e(TAG, "Server maintain [Code = -1000]");
								ModelMoboChat.getInstance().setIsChatMaintain(true);
								ModelMoboChat.getInstance().setChatMaintainMessage(m.getMsg());
							}else if ("0".equals(m.getCode()) || "2".equals(m.getCode())) {
								android.util.Log.w(TAG, "~> Data empty");
								MEUtil.hideWaitingDialog();
								llEmptyView.setVisibility(View.VISIBLE);
								lvLocationFriends.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							MEUtil.hideWaitingDialog();
							android.util.Log.e(TAG, "friendSuggest Error: " + e.getMessage());
						}
					}
					@Override
					public void onFail(String msg) {
						MEUtil.hideWaitingDialog();

					}
				});

			} else {
				MEUtil.hideWaitingDialog();
				llEmptyView.setVisibility(View.GONE);
				llNoGPSView.setVisibility(View.VISIBLE);
				lvLocationFriends.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			MEUtil.hideWaitingDialog();
		}
	}


	private void initAction() {
		btnRetry.setOnClickListener(this);
		llNoGPSView.setOnClickListener(this);

		lvLocationFriends.setPullListViewListener(this);
		lvLocationFriends.setPullLoadEnable(true);

	}

	private void initControls() {
		llEmptyView = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_location_empty_view);
		llNoGPSView = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_location_no_gps);
		lvLocationFriends = (LoadMoreListViewFriend) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_location_lv_friend_nearby);
		btnRetry = (Button) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_location_btn_retry);
	}

	private void initViews() {
	}

	private void initVariables() {
		isMultiClick = false;
		mLoadingHandler = new Handler();
		nPages = 0;
		listFriendTotal = new ArrayList<>();
	}


	@Override
	public void onClick(View v) {
		// Debounces taps, so a click arriving too soon after the previous one is ignored entirely.
		isMultiClick = MEUtil.isDoubleClick();
		if (!isMultiClick) {
			if (v == btnRetry) {
				// Retry does nothing unless both the network and the Smartfox connection are up.
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getListFriendSuggest(0);
				}
			} else if (v == llNoGPSView) {
				// Opens the general system settings with request code 0; this class does not
				// handle the result.
				Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				MoboSDK.getInstance().getActivity().startActivityForResult(settingsIntent, 0);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Delayed 2000 ms on the handler created in initVariables.
		mLoadingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					// The counter advances only when connected, so a skipped attempt requests the
					// same next page on the following pull.
					nPages = nPages + 1;
					Log.d(TAG, "Number of friend pages: " + nPages);
					getListFriendSuggest(nPages);
				}
				// Runs whether or not a request was made, so the load-more indicator is always
				// reset.
				lvLocationFriends.stopLoadMore();
			}
		}, 2000);
	}

}

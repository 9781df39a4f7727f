/*
 * Shows the chat messages whose group id is "1" in a pull-to-refresh list. A delete mode lets the
 * user tick rows and delete the ticked messages, or all of them, through ChatAPI, and the local
 * model and list are updated on success. The list, adapter, list view, delete panel and connection
 * views are static, so the static Handler and the static update methods can reach the live layer
 * from other code. Those static paths only act while SessionManagement reports this layer visible.
 * That flag is set on construction and in initData, and cleared by back and close. The constructor
 * must have built the views before any queued or static update touches them.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatAssistantMobo;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView.IPullListViewListener;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.ResultListener;

public class LayerMenuChatAssistantMobo extends LayerBase implements View.OnClickListener, IPullListViewListener {

	private LinearLayout						llHeaderClose;
	private LinearLayout						llHeaderBack;
	private LinearLayout						llHeaderDelete;
	private LinearLayout						llHeaderBackDeleting;

	private TextView							tvHeaderTitle;

	private LinearLayout						llDeleteAll;
	private LinearLayout						llDeleteAllSub;
	private LinearLayout						llDeleteSingle;
	private LinearLayout						llDeleteSingleSub;

	TextView									tvDeleteSingleSub;

	Activity									mActivity;

	/**
	 * Static so updateDeleteAllMessage can hide the delete panel without an instance.
	 */
	static FrameLayout							flDeleteConfirming;

	static PullListView							lvAdminMoboNotice;

	static AdapterMenuChatAssistantMobo			adapterAssistantMessage;
	/**
	 * Rebuilt from the model by mHandler and initData, and appended to by updateMoboMessage. The
	 * adapter holds this same list, so changing it in place and calling notifyDataSetChanged is
	 * enough to redraw.
	 */
	static List<DBModelMoboMessage>				listAssistantMessage;

	/**
	 * Messages ticked in delete mode. It is static, so each new layer replaces any earlier
	 * instance's selection when initVariables runs.
	 */
	static List<DBModelMoboMessage>				listAssistantMessageChecked;

	/**
	 * Time of the newest message in the list, parsed with Long.valueOf from the message's time
	 * string.
	 */
	static long									lLastTime;

	/**
	 * True only between getButtonDeleteProcess and getButtonBackDeleteProcess; row taps toggle
	 * ticks only while it is set.
	 */
	boolean										isItemClickEnabled;

	static String								TAG				= "LayerMenuChatAdminMobo";

	/**
	 * Created in initVariables on the constructing thread and used for the delayed refresh and the
	 * delayed status change.
	 */
	private static Handler						mLoadingHandler;

	// Current connection status
	static RelativeLayout						rlConnectionStatus;	
	static TextView								tvConnectionStatus;

	public LayerMenuChatAssistantMobo(Context context) {
		super(context);
		// Set before anything else so static updates arriving during setup are accepted once the
		// views exist.
		SessionManagement.getInstance().setAssistantMoboVisible(true);
		Log.d("NEW", "LayerMenuChatAssistantMobo");
		parentView = (LayoutInflater.from(context)).inflate(LayoutIds.sdk_mobo_menu_chat_assistant_mobo, null);
		addView(parentView);
		// initVariables must run before initControlsActions, because that method reads mActivity
		// and checkConnectionStatus uses mLoadingHandler.
		initVariables();
		initControls();
		initControlsActions();

		// The list load is queued, not run inline. It runs when the handler's looper next
		// processes messages, after initControls has set lvAdminMoboNotice.
		Message msg = new Message();
		msg.what = UPDATE_ADMIN_MESSAGE;
		mHandler.sendMessage(msg);
		// To listener click on items
		initListAssistantMessage();
		initParentView(parentView);
	}

	private static final int						UPDATE_ADMIN_MESSAGE	= 0x01;

	/**
	 * The Handler is built with only a callback, so it is bound to the looper of the thread that
	 * loads this class. Any message other than UPDATE_ADMIN_MESSAGE is still reported as handled.
	 */
	public static Handler							mHandler				= new Handler(new Handler.Callback() {

																				@Override
																				public boolean handleMessage(Message msg) {
																					switch (msg.what) {
																					case UPDATE_ADMIN_MESSAGE:
																						try {
																							// Update admin message
																							ModelManagement.getInstance().updateDBChatMessage();
																							// The model is refreshed from its database first, so
																							// the list read here reflects stored messages.
																							List<DBModelMoboMessage> tmpMoboMessage = ModelManagement.getInstance().getListMoboMessage();
																							listAssistantMessage = new ArrayList<DBModelMoboMessage>();
																							if (tmpMoboMessage != null && !tmpMoboMessage.isEmpty()) {
																								for (DBModelMoboMessage moboMsg : tmpMoboMessage) {
																									// Only group "1" messages are kept; messages from
																									// other groups are logged but skipped.
																									if ("1".equals(moboMsg.getGroupId())) {
																										listAssistantMessage.add(moboMsg);
																									}
																									Log.d(TAG, "Mobo message: " + moboMsg.toString());
																								}
																							}

																								// A new adapter is made on every reload and wraps
																								// the new list object, replacing the reference used
																								// by the static update methods.
																								adapterAssistantMessage = new AdapterMenuChatAssistantMobo(MoboSDK.getInstance().getActivity(), listAssistantMessage);
																								lvAdminMoboNotice.setAdapter(adapterAssistantMessage);

																								if (listAssistantMessage != null && listAssistantMessage.size() > 0) {
																									// The last element is taken as the newest; a time
																									// that is not a number throws and is caught below
																									// after the adapter is already set.
																									lLastTime = Long.valueOf(listAssistantMessage.get(listAssistantMessage.size() - 1).getTime());
																								}
																						} catch (Exception e) {
																							Log.e(TAG, "UPDATE_ADMIN_MESSAGE Error: " + e.getMessage());
																						}

																						break;
																					}
																					return true;
																				}
																			});

	/**
	 * Joins the cids with commas. For cids "12" and "15" the loop builds "12,15," and the trailing
	 * comma is cut to give "12,15". A null or empty list returns an empty string.
	 */
	final String getAllDeleteCheckedCids(List<DBModelMoboMessage> listNoticeMessage) {
		String cids = "";
		if (listNoticeMessage != null && !listNoticeMessage.isEmpty()) {
			List<String> listString = new ArrayList<String>();
			for (DBModelMoboMessage mNoticeMessage : listNoticeMessage) {
				listString.add(mNoticeMessage.getCid());
			}

			for (String s : listString) {
				cids = cids + s + ",";
			}
			cids = cids.substring(0, cids.length() - 1);
		}
		return cids;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every branch is skipped on a double click. Close and back work offline, while each
		// delete action also needs a network connection and a connected Smartfox service.
		if (MEUtil.isDoubleClick() == false) {
			if (v == llHeaderBack) {
				getButtonBackProcess();
			} else if (v == llHeaderClose) {
				closeButtonPressed();
				SessionManagement.getInstance().setAssistantMoboVisible(false);
				AdapterMenuChatAssistantMobo.isShowCheckView = false;
				AdapterMenuChatAssistantMobo.isShowCheckViewOK = false;
			} else if (v == llHeaderDelete) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getButtonDeleteProcess();
				}
			} else if (v == llHeaderBackDeleting) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getButtonBackDeleteProcess();
				}
			} else if (v == llDeleteSingleSub) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getButtonDeleteSingleProcess();
				}
			} else if (v == llDeleteAll) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getButtonDeleteAllProcess();
				}
			} else if (v == llDeleteAllSub) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
					getButtonDeleteAllProcess();
				}
			}
		}
	}

	/**
	 * Clears the visibility flag so static updates stop reaching this layer, and resets the
	 * adapter's static tick flags before closing layer 1.
	 */
	private void getButtonBackProcess() {
		SessionManagement.getInstance().setAssistantMoboVisible(false);
		AdapterMenuChatAssistantMobo.isShowCheckView = false;
		AdapterMenuChatAssistantMobo.isShowCheckViewOK = false;
		DialogManager.getInstance().closeLayer(1);
	}

	private void getButtonDeleteProcess() {
		// Delete mode is entered only when there is at least one message to tick.
		if (listAssistantMessage != null && !listAssistantMessage.isEmpty()) {
			if (!llHeaderBackDeleting.isShown()) {
				llHeaderBackDeleting.setVisibility(View.VISIBLE);
			}
			llHeaderDelete.setVisibility(View.GONE);
			flDeleteConfirming.setVisibility(View.VISIBLE);
			// The static adapter flags make each row draw its check view on the refresh below.
			AdapterMenuChatAssistantMobo.isShowCheckView = true;
			AdapterMenuChatAssistantMobo.isShowCheckViewOK = true;
			isItemClickEnabled = true;
			adapterAssistantMessage.notifyDataSetChanged();

		}
	}

	/**
	 * Reverses getButtonDeleteProcess: restores the delete header button, hides the confirm panel
	 * and turns row toggling off.
	 */
	private void getButtonBackDeleteProcess() {
		if (!llHeaderDelete.isShown()) {
			llHeaderDelete.setVisibility(View.VISIBLE);
		}
		llHeaderBackDeleting.setVisibility(View.GONE);
		flDeleteConfirming.setVisibility(View.GONE);
		AdapterMenuChatAssistantMobo.isShowCheckView = false;
		AdapterMenuChatAssistantMobo.isShowCheckViewOK = false;
		isItemClickEnabled = false;
		adapterAssistantMessage.notifyDataSetChanged();
	}

	private void getButtonDeleteSingleProcess() {
		DialogManager.getInstance().showConfirmDialog(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_setting_delete_messsage_title), MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_admin_mobo_delete_confirm_message), MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_setting_delete_messsage_cancel), MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_setting_delete_messsage_ok), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.dialog.dismiss();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cids are taken from the ticked list when OK is pressed; the same string is
				// split again on success so the model removes exactly what was sent.
				final String cids = getAllDeleteCheckedCids(listAssistantMessageChecked);
				try {
					ChatAPI.getInstance().deleteSystemMessages(cids, new ResultListener<String>() {

						@Override
						public void onSuccess(String result) {
							vn.lanbevan.sdk.lib.Message message = vn.lanbevan.sdk.lib.Message.GSON.fromJson(result, vn.lanbevan.sdk.lib.Message.class);
							// Nothing changes locally unless the server reply's code is "1".
							if ("1".equals(message.getCode())) {
								DialogManager.dialog.dismiss();
								List<String> listCids = Arrays.asList(cids.split(","));
								ModelManagement.getInstance().removeMoboMessageByCids(listCids);
								// The visible list is trimmed by object equality against the
								// ticked list, which is then emptied for the next selection.
								listAssistantMessage.removeAll(listAssistantMessageChecked);
								listAssistantMessageChecked.clear();
								// With no messages left, admin "1" is marked not shown. Otherwise
								// the recent-chat entry for "1" takes the first remaining message
								// as its last message.
								if (listAssistantMessage != null && listAssistantMessage.size() == 0) {
									DBModelMoboAdmin admin = ModelManagement.getInstance().getMoboAdmin("1");
									admin.setIsShown(0);
									ModelManagement.getInstance().addOrUpdateMoboAdmin(admin);
								} else {
									ModelManagement.getInstance().getChatRecent("1").setLastMessage(listAssistantMessage.get(0).getMessage());
								}
								// The button label loses its count, because the ticked list is now
								// empty.
								tvDeleteSingleSub.setText(MoboSDK.getInstance().getActivity().getString(StringIds.menu_chat_setting_delete_messsage_ok));
								if (listAssistantMessage == null || listAssistantMessage.size() == 0) {
									flDeleteConfirming.setVisibility(View.GONE);
								}
								adapterAssistantMessage.notifyDataSetChanged();
							}
						}

						@Override
						public void onFail(String errorMessage) {

						}

					});
				} catch (Exception e) {
					LogManager.getInstance().error(TAG, "deleteSystemMessages Error: " + e.getMessage());
				}
			}
		});
	}

	private void getButtonDeleteAllProcess() {
		try {
			// Group "1" is passed as the group to clear; the reply goes to a listener that holds
			// this layer.
			ChatAPI.getInstance().deleteAllSystemMessages("1", new AssistantMoboDeleteAllResultListener(this));
		} catch (Exception e) {
			Log.e(TAG, "deleteAllSystemMessages Error: " + e.getMessage());
		}
	}

	private void initControls() {
		llHeaderClose = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		llHeaderBack = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
		llHeaderDelete = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_delete);
		llHeaderBackDeleting = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back_deleting);

		tvHeaderTitle = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

		llDeleteSingleSub = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_ll_delete_single_sub);
		llDeleteSingle = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_ll_delete_single);
		llDeleteAll = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_ll_delete_all);
		llDeleteAllSub = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_ll_delete_all_sub);

		flDeleteConfirming = (FrameLayout) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_fl_delete_confirming);

		lvAdminMoboNotice = (PullListView) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_lv_notice);
		tvDeleteSingleSub = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_chat_assistant_mobo_tv_delete_single_sub);

		// These two are looked up on the layer itself rather than parentView. The layer's lookup
		// also searches the inflated child added in the constructor.
		rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);

	}

	private void initControlsActions() {
		llHeaderBack.setOnClickListener(this);
		llHeaderDelete.setOnClickListener(this);
		llHeaderClose.setOnClickListener(this);
		llHeaderBackDeleting.setOnClickListener(this);

		llDeleteSingleSub.setOnClickListener(this);

		llDeleteAll.setOnClickListener(this);
		llDeleteSingleSub.setOnClickListener(this);
		llDeleteAllSub.setOnClickListener(this);

		// The layer receives pull-to-refresh callbacks through onRefresh.
		lvAdminMoboNotice.setPullListViewListener(this);
		lvAdminMoboNotice.setPullRefreshEnable(true);

		tvHeaderTitle.setText(mActivity.getResources().getString(StringIds.menu_chat_assistant_mobo_title));
		llHeaderDelete.setVisibility(View.VISIBLE);

		// Shows the connection state as it is when the layer opens.
		checkConnectionStatus();

	}

	private void initListAssistantMessage() {
		lvAdminMoboNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap does nothing unless there is a network connection, Smartfox is connected
				// and delete mode is on.
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) {
					if (SmartfoxService.isConnected()) {
						if (isItemClickEnabled) {
							// List positions are offset by one from the message index. Position 0
							// and any position past the list fail the bounds check and are
							// ignored.
							int pos = position - 1;
							if (pos >= 0 && pos < listAssistantMessage.size()) {

								boolean isExist = false;
								DBModelMoboMessage choosedMessage = listAssistantMessage.get(pos);
								if (listAssistantMessageChecked.size() == 0) {
									listAssistantMessageChecked.add(choosedMessage);
									choosedMessage.setChecked(true);
								} else {
									// Membership is tested with equals, and remove also uses
									// equals, so a second tap on the same message unticks it.
									for (DBModelMoboMessage noticeMessage : listAssistantMessageChecked) {
										if (choosedMessage.equals(noticeMessage)) {
											isExist = true;
										}
									}
									if (isExist) {
										listAssistantMessageChecked.remove(choosedMessage);
										choosedMessage.setChecked(false);
									} else {
										listAssistantMessageChecked.add(choosedMessage);
										choosedMessage.setChecked(true);
									}
								}
								adapterAssistantMessage.notifyDataSetChanged();

								String buttonText = mActivity.getResources().getString(StringIds.menu_chat_setting_delete_messsage_ok);
								// With three messages ticked, the label reads the OK text followed
								// by "(3)" and the single-delete panel shows. With none ticked,
								// the delete-all panel shows again.
								if (listAssistantMessageChecked.size() > 0) {
									showDeleteConfimingViewByType(false);
									tvDeleteSingleSub.setText(buttonText + "(" + listAssistantMessageChecked.size() + ")");
								} else {
									showDeleteConfimingViewByType(true);
									tvDeleteSingleSub.setText(buttonText);
								}
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Exactly one of the two delete panels is visible after this call.
	 */
	final void showDeleteConfimingViewByType(boolean isShowDeleteAll) {
		if (isShowDeleteAll) {
			llDeleteAll.setVisibility(View.VISIBLE);
			llDeleteSingle.setVisibility(View.GONE);
		} else {
			llDeleteAll.setVisibility(View.GONE);
			llDeleteSingle.setVisibility(View.VISIBLE);
		}
	}

	private void initParentView(View parentView) {
		MEUtil.applyFontToView(parentView);
		DisplayMetrics metrics = new DisplayMetrics();
		MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The dialog is 90% of the screen in each direction and centred. On a 1080x1920 screen it
		// is 972x1728 at x = 540 - 486 = 54 and y = 960 - 864 = 96.
		int dialogWidth = (int) (metrics.widthPixels * 0.9);
		int dialogHeight = (int) (metrics.heightPixels * 0.9);
		int dialogX = metrics.widthPixels / 2 - dialogWidth / 2;
		int dialogY = metrics.heightPixels / 2 - dialogHeight / 2;
		DialogManager.getInstance().setLayout(dialogX, dialogY, dialogWidth, dialogHeight);
	}

	private void initVariables() {
		mActivity = MoboSDK.getInstance().getActivity();
		// A fresh ticked list per layer; the static field is shared, so this also discards any
		// earlier instance's ticks.
		listAssistantMessageChecked = new ArrayList<DBModelMoboMessage>();
		isItemClickEnabled = false;
		mLoadingHandler = new Handler();
	}

	@Override
	public void onRefresh() {
		// The refresh work is delayed 2000 ms on mLoadingHandler and handed to a runnable that
		// holds this layer.
		mLoadingHandler.postDelayed(new AssistantMoboRefreshRunnable(this), 2000);
	}

	/**
	 * Ends the pull-to-refresh animation and stamps the header with the current time.
	 */
	final void onLoad() {
		lvAdminMoboNotice.stopRefresh();
		lvAdminMoboNotice.setRefreshTime(ChatUtils.timeConvert(System.currentTimeMillis()));
	}

	/**
	 * Re-entry point for a layer that already exists. It leaves delete mode, redraws the
	 * connection state, marks the layer visible again and reloads the list synchronously. Unlike
	 * mHandler, it does not update lLastTime.
	 */
	public void initData() {
		getButtonBackDeleteProcess();

		// Update connection status
		updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());

		SessionManagement.getInstance().setAssistantMoboVisible(true);

		try {
			// Update admin message
			ModelManagement.getInstance().updateDBChatMessage();
			List<DBModelMoboMessage> tmpMoboMessage = ModelManagement.getInstance().getListMoboMessage();
			listAssistantMessage = new ArrayList<DBModelMoboMessage>();
			if (tmpMoboMessage != null && !tmpMoboMessage.isEmpty()) {
				for (DBModelMoboMessage moboMsg : tmpMoboMessage) {
					if ("1".equals(moboMsg.getGroupId())) {
						listAssistantMessage.add(moboMsg);
					}
					Log.d(TAG, "Mobo message: " + moboMsg.toString());
				}
			}

			adapterAssistantMessage = new AdapterMenuChatAssistantMobo(MoboSDK.getInstance().getActivity(), listAssistantMessage);
			lvAdminMoboNotice.setAdapter(adapterAssistantMessage);
		} catch (Exception e) {
			Log.e(TAG, "UPDATE_ADMIN_MESSAGE Error: " + e.getMessage());
		}
	}

	public static void updateMoboMessage(final DBModelMoboMessage moboMessage) {
		// Work is posted to the activity's UI thread, since list and adapter changes must happen
		// there.
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Messages are dropped when the user is inactive or the layer is not marked
					// visible. A call before any layer has built its list fails and is only
					// logged.
					if (ModelMoboUserInfo.getInstance().isUserActive() && SessionManagement.getInstance().isAssistantMoboVisible()) {
						// Appended at the end, matching the reload order where the last element is
						// the newest.
						listAssistantMessage.add(moboMessage);
						adapterAssistantMessage.notifyDataSetChanged();
						lLastTime = Long.valueOf(moboMessage.getTime());
					}
				} catch (Exception e) {
					LogManager.getInstance().error(TAG, "updateMoboMessage Error: " + e.getMessage());
				}
			}
		});
	}

	public static void updateDeleteAllMessage(final boolean isSuccess) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (ModelMoboUserInfo.getInstance().isUserActive() && SessionManagement.getInstance().isAssistantMoboVisible()) {
						if (isSuccess) {
							// On failure nothing changes. On success the list is emptied, the
							// delete panel is hidden and admin "1" is marked not shown, as after a
							// single delete that empties the list.
							listAssistantMessage.clear();
							adapterAssistantMessage.notifyDataSetChanged();
							flDeleteConfirming.setVisibility(View.GONE);
							DBModelMoboAdmin admin = ModelManagement.getInstance().getMoboAdmin("1");
							admin.setIsShown(0);
							ModelManagement.getInstance().addOrUpdateMoboAdmin(admin);
						}
					}
				} catch (Exception e) {
					LogManager.getInstance().error(TAG, "updateDeleteAllMessage Error: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Callback method for server connection status changed
	 */

	public static void updateConnectionStatus(final int connectionStatus) {
		// Nothing is posted while the user is inactive; otherwise the status is applied on the UI
		// thread by a runnable that holds the status value.
		if (ModelMoboUserInfo.getInstance().isUserActive()) {
			MoboSDK.getInstance().getActivity().runOnUiThread(new AssistantMoboConnectionStatusRunnable(connectionStatus));
		}
	}
	
	private void checkConnectionStatus(){
		try {
			// Each known status is shown as is. CONNECTION_DONE is shown for 2000 ms and then
			// replaced by CONNECTION_CLOSE. Other values show nothing, and any exception is
			// dropped.
			final int connectionStatus = ModelMoboChat.getInstance().getConnectionStatus();
			switch (connectionStatus) {
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
			case ChatConstant.CONNECTION_DONE:
				updateConnectionStatus(ChatConstant.CONNECTION_DONE);
				mLoadingHandler.postDelayed(new Runnable() {
					public void run() {
						updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
					}
				}, 2000);
				break;
			case ChatConstant.CONNECTION_DOING:
				updateConnectionStatus(ChatConstant.CONNECTION_DOING);
				break;
			case ChatConstant.CONNECTION_CLOSE:
				updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
				break;
			}			
		} catch (Exception e) {
		}
	}

}

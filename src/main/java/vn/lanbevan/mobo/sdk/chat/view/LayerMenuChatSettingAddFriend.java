/*
 * Builds the popup screen for picking friends to add to a chat group: it loads friends page by
 * page through background tasks, lets the user filter and toggle them, and on confirm hands the
 * existing members plus the chosen ids to a group task. Most state is static, so the runnables,
 * listeners and tasks in this package read and write it directly, and all instances share it.
 * Selected ids, their search models and the name tags in the search row are kept in the same
 * order. initData resets everything when the screen is shown again.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatFriendList;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSearch;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend.LoadMoreListViewListener;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.Logger;

public class LayerMenuChatSettingAddFriend extends LayerBase implements
		View.OnClickListener, LoadMoreListViewFriend.LoadMoreListViewListener {

	static String TAG = LayerMenuChatSettingAddFriend.class.getSimpleName();
	static Logger mLogger = new Logger(MEUtil.getAccessToken());
	/**
	 * nFriendPages is the page number passed to getFriendList; construction and initData set it to
	 * 0 before the first load.
	 */
	static int nFriendPages,
			NUMBER_OF_FRIEND_IN_A_PAGE = 10;
	private EditText etSearchInput;
	private Button btnAddFriend, btnAddMoreFriend;
	private static LinearLayout llHeaderClose, llHeaderBack, llNoFriend,
			llSearchWithDynamicName;
	private TextView tvHeaderTitle;
	private String strAddText;
	/**
	 * These static views are written by the connection runnable and the static helpers, so
	 * initControls must have run before those are used.
	 */
	static LoadMoreListViewFriend lvFriendList;
	static AdapterMenuChatFriendList adapterFriend;
	static ModelFriend[] selectedFriendList;
	private Activity mActivity;

	static RelativeLayout rlConnectionStatus;
	static TextView tvConnectionStatus;
	private static Handler mLoadingHandler;

	/**
	 * Ids holds the selected friend ids in tap order; listTotalIds is built on confirm from
	 * listExistMemberIds, which must be assigned before confirm, followed by Ids.
	 */
	public static List<String> Ids, listTotalIds, listExistMemberIds;
	private static List<ModelFriendSearch> listModelFriendSearch;
	/**
	 * listFriend is the full loaded list; listDynamicFriend is the filtered list on screen, and
	 * item positions refer to it.
	 */
	static List<ModelFriend> listFriend, listDynamicFriend;
	/**
	 * True while no filter pass is running; the text watcher clears it during a pass and sets it
	 * again after.
	 */
	boolean isCanSearch;

	private static LinearLayout layoutHeaderChatSearch;

	/**
	 * Order matters: initVariables creates the lists, handler and mActivity that
	 * initControlsActions and later taps use, and the first page is requested before the search
	 * watcher is attached.
	 */
	public LayerMenuChatSettingAddFriend(Context context) {
		super(context);
		mLogger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		SessionManagement.getInstance().setAddFriendVisible(true);

		parentView = LayoutInflater.from(context).inflate(
				LayoutIds.sdk_mobo_menu_chat_setting_add_friend, null);

		addView(parentView);
		initParentView(parentView);

		initVariables();
		initControls();
		initControlsActions();

		getFriendList(nFriendPages);

		initSearchTextBox();

	}

	private boolean isMultiClick = false;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps that MEUtil reports as a double click are dropped so a button cannot act twice.
		isMultiClick = MEUtil.isDoubleClick();
		if (!isMultiClick) {
			// Specify click event of button close and textview button back
			if (v == llHeaderClose) {
				closeButtonPressed();
				SessionManagement.getInstance().setAddFriendVisible(false);
			} else if (v == llHeaderBack) {
				// Back hides the keyboard if it is shown, marks the screen hidden and closes every
				// dialog.
				if (ChatUtils.isKeyboardDisplayed())
					ChatUtils.hideKeyboard(etSearchInput);
				SessionManagement.getInstance().setAddFriendVisible(false);
				DialogManager.getInstance().hideAll();
			} else if (v == btnAddFriend) {
				// Confirm acts only with a network and a live Smartfox connection; otherwise the
				// tap does nothing.
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance()
						.getActivity()) && SmartfoxService.isConnected()) {

					// Existing members come first, then new picks: existing [a,b] with picks [c]
					// gives [a,b,c]; addAll throws if listExistMemberIds is null.
					listTotalIds = new ArrayList<String>();
					listTotalIds.addAll(listExistMemberIds);
					listTotalIds.addAll(Ids);

					addUserToGroup();

				}

			} else if (v == btnAddMoreFriend) {

				if (MEUtil.isNetworkConnected(MoboSDK.getInstance()
						.getActivity()) && SmartfoxService.isConnected())
					ChatUtils.downloadMoboApp();
			} else if (v == etSearchInput) {

			}
		}
	}

	@Override
	public void onLoadMore() {
		// The next page loads through AddFriendLoadMoreRunnable after a fixed 2000 ms delay on the
		// handler made in initVariables.
		mLoadingHandler.postDelayed(new AddFriendLoadMoreRunnable(this), 2000);

	}

	private void addUserToGroup() {
		new AddFriendAddToGroupTask(this).execute();

	}

	/**
	 * Resets the screen for reuse: refreshes the banner, clears the selection, lists and name
	 * tags, drops the count from the button and reloads from page 0.
	 */
	public void initData() {
		updateConnectionStatus(ModelMoboChat.getInstance()
				.getConnectionStatus());

		SessionManagement.getInstance().setAddFriendVisible(true);
		if (Ids != null) {
			Ids.clear();
		}
		if (listFriend != null) {
			listFriend.clear();
		}
		if (listDynamicFriend != null) {
			listDynamicFriend.clear();
		}

		if (listModelFriendSearch != null) {
			listModelFriendSearch.clear();
		}

		if (llSearchWithDynamicName != null) {
			llSearchWithDynamicName.removeAllViews();
			// Re-adding the input after removeAllViews leaves it alone in the row, so later name
			// tags inserted at lower indexes sit before it.
			llSearchWithDynamicName.addView(etSearchInput);
		}

		if (btnAddFriend != null) {
			btnAddFriend.setText(MoboSDK
					.getInstance()
					.getActivity()
					.getResources()
					.getString(
							ResourceIds2.menu_chat_setting_add_friend_button));
		}

		nFriendPages = 0;
		getFriendList(nFriendPages);

	}

	private void initControls() {
		// initialize whole header
		llHeaderClose = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		llHeaderBack = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);

		llNoFriend = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_add_ll_nofriend);

		llSearchWithDynamicName = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_ll_search_edittext);
		layoutHeaderChatSearch = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_add_friend_search_layout);

		tvHeaderTitle = (TextView) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

		etSearchInput = (EditText) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_et_search);
		btnAddFriend = (Button) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_btn_create);
		btnAddMoreFriend = (Button) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_add_btn_add_friend);

		lvFriendList = (LoadMoreListViewFriend) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_setting_add_lv_friendlist);

		rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);

	}

	private void initControlsActions() {
		// Set the action for the button close in header
		llHeaderClose.setOnClickListener(this);
		llHeaderBack.setOnClickListener(this);

		btnAddFriend.setOnClickListener(this);
		btnAddMoreFriend.setOnClickListener(this);
		lvFriendList.setPullListViewListener(this);
		lvFriendList.setPullLoadEnable(true);

		// Set title for textview
		tvHeaderTitle
				.setText(mActivity.getResources().getString(
						ResourceIds2.menu_chat_setting_add_friend_title));
		// Set color for Edittext
		etSearchInput.setTextColor(mActivity.getResources().getColor(
				ColorResources.chat_search_input_blue));

		btnAddFriend
				.setText(MoboSDK
						.getInstance()
						.getActivity()
						.getResources()
						.getString(
								ResourceIds2.menu_chat_setting_add_friend_button));
		// Keeps the plain label so setUpItemClick can append the selection count to it.
		strAddText = btnAddFriend.getText().toString();

		// Confirm stays disabled until at least one friend is picked.
		setBtnAddEnable(false);

		lvFriendList.setOnItemClickListener(new AddFriendItemClickListener(this));

		// Shows the current connection state once the banner views exist.
		checkConnectionStatus();
	}

	/**
	 * Toggles selection of the friend at index in list. A new id is appended to Ids,
	 * listModelFriendSearch and the tag row at the same position; tapping a picked id removes it
	 * from all three at its position in Ids, so the three must stay in step. An index outside the
	 * list is logged; a null or empty list does nothing.
	 */
	final void setUpItemClick(int index,
			List<ModelFriend> list) {
		if (list != null && list.size() > 0) {
			if (index >= 0 && index < list.size()) {
				String id = list.get(index).getId();
				String name = list.get(index).getFullName();
				ModelFriend modelF = list.get(index);
				ModelFriendSearch tempModel = new ModelFriendSearch();
				tempModel.setName(name);
				tempModel.setId(id);

				if (Ids.size() == 0) {
					Ids.add(id);
					listModelFriendSearch.add(tempModel);
					// The tag shows the name, or the id when the name is null.
					addNameTag(
							tempModel.getName() == null ? tempModel.getId()
									: tempModel.getName(), 0);
					modelF.setChecked(true);
					adapterFriend.notifyDataSetChanged();
				} else {

					boolean isInIds = false;
					for (String sID : Ids) {

						if (sID.equals(id)) {
							isInIds = true;
						}

					}
					if (isInIds == true) {
						// Ids [a,b,c] and tapping b gives index 1, so the second search model and
						// second tag are removed.
						int index1 = Ids.indexOf(id);
						Ids.remove(id);

						modelF.setChecked(false);

						listModelFriendSearch.remove(index1);
						llSearchWithDynamicName.removeViewAt(index1);
						adapterFriend.notifyDataSetChanged();

					} else {
						Ids.add(id);
						modelF.setChecked(true);
						listModelFriendSearch.add(tempModel);
						addNameTag(
								tempModel.getName() == null ? tempModel.getId()
										: tempModel.getName(),
								listModelFriendSearch.size() - 1);
						adapterFriend.notifyDataSetChanged();

					}

				}

				if (Ids != null) {
					if (Ids.size() > 0) {
						setBtnAddEnable(true);
						// With three picks the button reads the saved label followed by "(3)";
						// clearing the hint keeps it from showing beside the tags.
						btnAddFriend.setText(strAddText + "(" + Ids.size()
								+ ")");
						etSearchInput.setHint("");
					} else {
						setBtnAddEnable(false);
						btnAddFriend.setText(strAddText);

					}
				}

				// A picked friend is also flagged "1" through setIsFriend.
				if (modelF.isChecked())
					modelF.setIsFriend("1");

			} else
				LogManager.getInstance().error(TAG, "index error: " + index);
		}
	}

	/**
	 * Adds a blue single-line label "name, " at index in the search row, keeping tags before the
	 * input in selection order.
	 */
	private static void addNameTag(String strName, int index) {
		TextView tv2 = new TextView(MoboSDK.getInstance().getActivity());
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		tv2.setSingleLine(true);
		tv2.setTextSize(16);
		tv2.setTextColor(MoboSDK
				.getInstance()
				.getActivity()
				.getResources()
				.getColor(ColorResources.chat_search_input_blue));

		tv2.setText(strName + ", ");

		llSearchWithDynamicName.addView(tv2, index);
	}

	private void setBtnAddEnable(boolean enable) {
		if (enable)
			btnAddFriend.setEnabled(true);
		else
			btnAddFriend.setEnabled(false);
	}

	private void initSearchTextBox() {

		etSearchInput.addTextChangedListener(new AddFriendSearchTextWatcher(this));
	}

	/**
	 * Replaces the adapter with one over listTmp and reselects the first visible position. Loading
	 * more is allowed only when listTmp is as long as listFriend: with 20 loaded and 5 matching,
	 * it is turned off. listFriend must not be null.
	 */
	static void reloadFriendList(List<ModelFriend> listTmp) {
		adapterFriend = new AdapterMenuChatFriendList(MoboSDK.getInstance()
				.getActivity(), listTmp);
		lvFriendList.setAdapter(adapterFriend);

		int currentVisiblePos = lvFriendList.getFirstVisiblePosition();

		lvFriendList.setSelection(currentVisiblePos);

		if (listTmp.size() == listFriend.size()) {
			lvFriendList.setPullLoadEnable(true);
		} else {
			lvFriendList.setPullLoadEnable(false);
		}
	}

	/**
	 * Swaps the list and search header for the empty-state layout; hideNoFriendLayout swaps them
	 * back.
	 */
	static void showNoFriendLayout() {
		lvFriendList.setVisibility(View.GONE);
		layoutHeaderChatSearch.setVisibility(View.GONE);
		llNoFriend.setVisibility(View.VISIBLE);
	}

	static void hideNoFriendLayout() {
		lvFriendList.setVisibility(View.VISIBLE);
		layoutHeaderChatSearch.setVisibility(View.VISIBLE);
		llNoFriend.setVisibility(View.GONE);
	}

	/**
	 * mActivity must be set here, before initControlsActions reads resources from it.
	 */
	private void initVariables() {

		mActivity = MoboSDK.getInstance().getActivity();
		Ids = new ArrayList<String>();
		listModelFriendSearch = new ArrayList<ModelFriendSearch>();
		listFriend = new ArrayList<ModelFriend>();
		listDynamicFriend = new ArrayList<ModelFriend>();
		mLoadingHandler = new Handler();

		nFriendPages = 0;
		isCanSearch = true;

	}

	/**
	 * Each call logs the page and starts a new AddFriendFriendListTask for it.
	 */
	public static void getFriendList(final int paging) {
		Log.w(TAG, "Page: " + String.valueOf(paging));
		new AddFriendFriendListTask(paging).execute();

	}

	/**
	 * Posts AddFriendHideLayerRunnable to the UI thread, so it can be called from any thread.
	 */
	public static void goToChatScreen() {
		MoboSDK.getInstance().getActivity().runOnUiThread(new AddFriendHideLayerRunnable());
	}

	/**
	 * Can be called from any thread, since the change is posted to the UI thread; nothing is shown
	 * unless the user is marked active.
	 */
	public static void updateConnectionStatus(final int status) {
		if (ModelMoboUserInfo.getInstance().isUserActive()) {
			MoboSDK.getInstance().getActivity().runOnUiThread(new AddFriendConnectionStatusRunnable(status));
		}

	}

	/**
	 * A connected state is shown briefly and hidden after 2000 ms; other states stay shown.
	 * Exceptions are swallowed so setup continues.
	 */
	private void checkConnectionStatus() {
		try {
			int status = ModelMoboChat.getInstance().getConnectionStatus();
			switch (status) {
			case ChatConstant.CONNECTION_DONE:
				updateConnectionStatus(ChatConstant.CONNECTION_DONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
					}
				}, 2000);
				break;
			case ChatConstant.CONNECTION_DOING:
				updateConnectionStatus(ChatConstant.CONNECTION_DOING);
				break;
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
			case ChatConstant.CONNECTION_CLOSE:
				updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
				break;

			default:
				break;
			}

		} catch (Exception e) {

		}
	}

	private void initParentView(View parentView) {
		MEUtil.applyFontToView(parentView);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		MoboSDK.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);

		// The popup takes 90% of each screen side and is centred: 1080x1920 gives 972x1728 at
		// offset 54, 96.
		int popupWidth = (int) (displayMetrics.widthPixels * 0.9);
		final int popupHeight = (int) (displayMetrics.heightPixels * 0.9);
		final int offsetX = displayMetrics.widthPixels / 2 - popupWidth / 2;
		final int offsetY = displayMetrics.heightPixels / 2 - popupHeight / 2;
		DialogManager.getInstance().setBounds(offsetX, offsetY, popupWidth,
				popupHeight);

	}

	/**
	 * Posts the failure dialog for errorCode to the UI thread; errorName is only shown for code 2.
	 */
	public static void updateAddFriendFail(final int errorCode,
			final String errorName) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new AddFriendFailDialogRunnable(errorCode, errorName));
	}
}

/*
 * Implements the chat "compose message" layer, where the user picks one or more friends from a
 * paged, searchable list and then opens an existing one-to-one chat or asks the chat service to
 * create a group. The constructor inflates the layout, sizes it, binds controls and listeners,
 * requests the user's counters and attaches the search text watcher, in that order. Most views,
 * lists and selection state are static, so the static helpers called by the listener, runnable and
 * task classes act on the most recently built layer. A selection lives in three parallel
 * structures: Ids, listModelFriendSearch and the tag views in llSearchWithDynamicName, which must
 * stay index-aligned. initData clears all of them when the layer is shown again.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.StringResources;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatFriendList;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSearch;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend.LoadMoreListViewListener;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Message;

public class LayerMenuChatComposeMessage extends LayerBase implements
		OnClickListener, LoadMoreListViewListener {
	/**
	 * Log tag shared by every method and static helper in this class.
	 */
	static String TAG = "LayerMenuChatComposeMessage";

	/**
	 * Holds the result of MEUtil.isDoubleClick for the latest click; when true, onClick ignores
	 * that click.
	 */
	private boolean isMultiClick = false;

	private LinearLayout llHeaderClose;
	private LinearLayout llHeaderBack;
	private TextView tvHeaderTitle;
	/**
	 * Static so that setUpItemClick and the failure path of createGroup can relabel it with the
	 * selection count.
	 */
	private static Button btnSubmit;

	/* User Search Objects */
	private static View layoutHeaderChatSearch;
	/**
	 * Holds one name tag per selected recipient, in the same order as Ids, followed by the search
	 * EditText that initData puts back.
	 */
	private static LinearLayout llSearchWithDynamicName;
	private static LinearLayout llNoFriend;
	private static LinearLayout llNoFriendSearch;
	static EditText etSearchInput;
	static LoadMoreListViewFriend lvFriendList;
	private RelativeLayout rlDownloadMoboApp;

	/**
	 * Loaded friends; createGroup and setFriendListActions read it, and a null or empty list skips
	 * the friend lookups.
	 */
	public static List<ModelFriend> listFriend;
	/**
	 * Filled by createGroup with one entry per selected ID, at that ID's position in Ids, and
	 * exposed through getTempList.
	 */
	private static ModelFriend[] tempList;
	/**
	 * The entries of listFriend that have a full name or a name; the list shows these while at
	 * least one recipient is selected.
	 */
	public static List<ModelFriend> listDynamicFriend;
	public static List<ModelFriend> listSpecial;
	/**
	 * Shown by the list when no recipient is selected.
	 */
	public static List<ModelFriend> listTotal;

	/**
	 * Selected recipient IDs in selection order; its size chooses between a one-to-one chat and a
	 * group, and it sets the count on the submit button.
	 */
	static List<String> Ids;
	/**
	 * Parallel to Ids: entry i holds the name and ID of Ids.get(i).
	 */
	private static List<ModelFriendSearch> listModelFriendSearch;
	private static AdapterMenuChatFriendList adapterFriend;

	/**
	 * The submit button's label as first read, used as the base before a "(n)" count is appended.
	 */
	private static String strTextSubmitButton;

	/**
	 * Group ID built from the current user's ID and the support user's ID in initVariables.
	 */
	private static String strSupportGroupId;

	/**
	 * Delays load-more work in onLoadMore.
	 */
	private static Handler mLoadingHandler;
	/**
	 * Page size used for friend paging: 10 friends per page.
	 */
	static int NUMBER_OF_FRIEND_IN_A_PAGE = 10;

	static int nGMNumbers;
	static int nGroupNumbers;
	/**
	 * Reset to 0 by both initVariables and initData.
	 */
	int nFriendPages;
	boolean isCanSearch;

	private String groupId;
	/**
	 * Built once when the class loads, with the access token held at that time; each constructor
	 * call only sets its domain URL.
	 */
	static Logger mLogger = new Logger(MEUtil.getAccessToken());

	static RelativeLayout rlConnectionStatus;
	static TextView tvConnectionStatus;

	public static String strUserID = "";
	/**
	 * When isFromSetting is true, setFriendListActions preselects this member once the friend list
	 * is loaded.
	 */
	public static String strExistMemberID = "";
	public static String strExistMemberName = "";

	public static boolean isFromSetting = false;

	/**
	 * Controls must be found before initControlsActions wires listeners and reads the button
	 * label, and before initSearchTextBox adds its watcher to the search box.
	 */
	public LayerMenuChatComposeMessage(Context ct) {
		super(ct);
		mLogger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		SessionManagement.getInstance().setListFriendVisible(true);
		parentView = LayoutInflater.from(ct).inflate(
				LayoutIds.sdk_mobo_menu_chat_compose_message, null);
		addView(parentView);
		initParentView(parentView);
		initVariables();
		initControls();
		initControlsActions();
		getGroupPageAndGMNumbers();
		initSearchTextBox();
	}

	/**
	 * Adds a name tag of a selected recipient to the search box
	 */
	private static void addNameTag(String name, int index) {
		TextView textView = new TextView(MoboSDK.getInstance().getActivity());
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		textView.setSingleLine(true);
		textView.setTextSize(16);
		textView.setTextColor(MoboSDK.getInstance().getActivity()
				.getResources().getColor(ColorResources.chat_search_input_blue));
		// The trailing ", " makes consecutive tags read as a comma-separated list.
		textView.setText(name + ", ");
		textView.setPadding(5, 0, 0, 0);
		// Callers pass 0 for the first tag and listModelFriendSearch.size() - 1 afterwards, so
		// tags stay in Ids order ahead of the search box.
		llSearchWithDynamicName.addView(textView, index);
	}

	/**
	 * Maps the stored connection status onto the banner; any exception leaves the banner as it
	 * was.
	 */
	private void checkConnectionStatus() {
		try {
			switch (ModelMoboChat.getInstance().getConnectionStatus()) {
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
			case ChatConstant.CONNECTION_DONE:
				updateConnectionStatus(ChatConstant.CONNECTION_DONE);
				// After a successful connection the "done" state shows for 2000 ms and then
				// switches to CONNECTION_CLOSE.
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
			case ChatConstant.CONNECTION_CLOSE:
				updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a new group chat or opens an existing one-to-one chat
	 */
	private void createGroup() {
		try {
			if (listFriend != null && !listFriend.isEmpty()) {
				// One slot per selected ID, filled at that ID's index in Ids.
				tempList = new ModelFriend[Ids.size()];
				for (String id : Ids) {
					ModelFriend temp = new ModelFriend();
					DBModelFriend dbFriend = ModelManagement.getInstance()
							.getFriend((long) Long.valueOf(id));
					temp.setId(id);
					// The lookup uses a ModelFriend holding only the ID, so whether it matches
					// depends on how ModelFriend defines equality.
					if (listFriend.indexOf(temp) == -1) {
						// Not in the loaded list: use the stored copy if any
						if (dbFriend != null)
							temp = Message.GSON.fromJson(dbFriend.getFriend(),
									ModelFriend.class);
					} else {
						if (dbFriend == null || dbFriend.getFriend() == null
								|| !SessionManagement.getInstance()
										.getSessionId()
										.equals(dbFriend.getSessionId())) {
							// Stored copy missing or outdated: take it from the list and store it
							temp.setId(id);
							temp = listFriend.get(listFriend.indexOf(temp));
							temp.setIsFriend("1");
							ModelManagement.getInstance().addOrUpdateFriend(
									new DBModelFriend((long) Long.valueOf(temp
											.getId()), Message.GSON
											.toJson(temp), SessionManagement
											.getInstance().getSessionId()));
						} else
							temp = Message.GSON.fromJson(dbFriend.getFriend(),
									ModelFriend.class); // Stored copy is up to date
					}
					// Prefers a non-empty full name and otherwise uses the short name; a friend
					// with an empty full name and name "abc" gets "abc".
					String name = (temp.getFullName() != null)
							&& !temp.getFullName().isEmpty()
							? temp.getFullName()
							: temp.getName();
					tempList[Ids.indexOf(id)] = new ModelFriend(temp.getId(),
							name, temp.getAvatar(), temp.getIsFriend(),
							temp.getIsRequest());
				}
			} else {
				Log.e(TAG, "Get list friend error: list friend is null");
			}

			// A single recipient means a one-to-one chat whose group ID is derived from the user's
			// ID and that friend's ID; if the database has no recent chat for it, the service is
			// asked to create one, otherwise the known group is opened directly.
			if (Ids.size() == 1) {
				Log.d(TAG, "Go into chat 1-1");
				groupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance()
						.getUserId(), Ids.get(0));
				if (ModelManagement.getInstance().getChatRecent(groupId) == null) {
					Log.d(TAG,
							"Go into chat 1-1 : create group in case not exist in recent get from DB");
					SmartfoxService.createGroupChat(Ids);
				} else {
					Log.d(TAG,
							"Go into chat 1-1 : create group in case exist in recent get from DB");
					DBModelGroupMember groupMember = ModelManagement
							.getInstance().getGroupMember(groupId);
					SessionManagement.getInstance().setCurGroupId(groupId);
					SessionManagement.getInstance().setCurGroupName(
							groupMember.getName());
					// Marks the chat being opened as a one-to-one chat before the compose-chat
					// screen is shown.
					LayerMenuChatComposeChat.isGroup = 0;
					DialogManager.getInstance().showComposeChat();
				}
			} else {
				Log.d(TAG, "Go into chat 1-n");
				SmartfoxService.createGroupChat(Ids);
			}

			// Set by a click path elsewhere; the panel opens once after the chat is started, then
			// the flag is cleared.
			if (isEmoticonClicked) {
				DialogManager.getInstance().showEmoticonPanel();
				isEmoticonClicked = false;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Create group error: " + ex.getMessage());
			// On failure, the selected IDs are cleared and the button goes back to its default
			// label.
			SessionManagement.getInstance().setListFriendVisible(true);
			Ids.clear();
			btnSubmit.setText(MoboSDK.getInstance().getActivity()
					.getResources()
					.getString(StringResources.menu_chat_compose_message_button));
		}
	}

	/**
	 * Gets the list of friends based on page number
	 * 
	 * @param page
	 *            - Page number
	 */
	static void getFriendList(final int page) {
		// The list is fetched by FriendListTask running asynchronously, so this returns before the
		// data arrives.
		Log.w(TAG, "Page: " + String.valueOf(page));
		new FriendListTask(page).execute();
	}

	/**
	 * Requests the user's group and support counters
	 */
	private void getGroupPageAndGMNumbers() {
		try {
			// Shows a delayed waiting dialog, then requests counters with argument 1; the result
			// goes to UserCounterResultListener holding this layer.
			MEUtil.showWaitingDialogDelayed();
			ChatAPI.getInstance().userCounter(1, new UserCounterResultListener(this));
		} catch (Exception ex) {
			Log.e(TAG, "userCounter Eror: " + ex.getMessage());
		}
	}

	public static ModelFriend[] getTempList() {
		return tempList;
	}

	/**
	 * Sends user to the chat layer screen
	 * 
	 * @param avatar
	 *            - Avatar URL
	 * @param fullName
	 *            - User's full name
	 * @param userId
	 *            - Identification used as the current group id
	 * @param isGroup
	 *            - 0 is single user chat
	 */
	public static void goToChatScreen(final String avatar,
			final String fullName, final String userId, final int isGroup) {
		// Posted to the UI thread because callers may be on another thread.
		MoboSDK.getInstance().getActivity().runOnUiThread(new ComposeMessageGoToChatRunnable(avatar, userId, fullName, isGroup));
	}

	/**
	 * Creates a group chat with the support user
	 */
	public static void goToGMSupport() {
		// Builds a one-member list with the support user's ID; a null or empty ID means nothing is
		// created.
		List<String> friendId = new ArrayList<String>();
		String friendSupportId = ModelMoboChat.getInstance()
				.getModelSupportUser().getUserId();
		if (friendSupportId != null && !friendSupportId.isEmpty()) {
			friendId.add(friendSupportId);
			SmartfoxService.createGroupChat(friendId);
		}
	}

	/**
	 * Initializes controls
	 */
	private void initControls() {
		// Header controls
		llHeaderClose = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		llHeaderBack = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);

		// Warning no friend controls
		llNoFriend = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_ll_nofriend);
		llNoFriendSearch = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_ll_nofriend_search);
		rlDownloadMoboApp = (RelativeLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_rl_mobo_download);

		// Search and friend list controls
		llSearchWithDynamicName = (LinearLayout) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_ll_search_edittext);
		layoutHeaderChatSearch = parentView
				.findViewById(ResourceIds.headerChatSearch);
		tvHeaderTitle = (TextView) parentView
				.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);
		btnSubmit = (Button) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_btn_create);
		etSearchInput = (EditText) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_et_search);
		lvFriendList = (LoadMoreListViewFriend) parentView
				.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_message_lv_friendlist);

		// Looked up on the layer itself; since parentView was added as a child, the search also
		// covers it.
		rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);

	}

	/**
	 * Initializes control events and text values
	 */
	private void initControlsActions() {
		llHeaderClose.setOnClickListener(this);
		llHeaderBack.setOnClickListener(this);
		rlDownloadMoboApp.setOnClickListener(this);

		btnSubmit.setOnClickListener(this);
		lvFriendList.setPullListViewListener(this);
		lvFriendList.setPullLoadEnable(true);
		// The submit button starts disabled until at least one recipient is picked.
		setInviteMessageEnable(false);

		etSearchInput.setHint(MoboSDK
				.getInstance()
				.getActivity()
				.getString(
						StringResources.menu_chat_compose_friend_search_hint));
		tvHeaderTitle.setText(MoboSDK
				.getInstance()
				.getActivity()
				.getString(StringResources.menu_chat_compose_message_title));

		// Read here, before any count suffix has been added to the label.
		strTextSubmitButton = btnSubmit.getText().toString();

		checkConnectionStatus();
	}

	/**
	 * Formats the layout's position and size
	 */
	private void initParentView(View parentView) {
		MEUtil.applyFontToView(parentView);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		MoboSDK.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);

		// Example: on a 1080x1920 screen the layer is 972x1728, and the offsets are 540 - 486 = 54
		// and 960 - 864 = 96, which centres it.
		int newWidth = (int) (displayMetrics.widthPixels * 0.9);
		int newHeight = (int) (displayMetrics.heightPixels * 0.9);

		int p1 = displayMetrics.widthPixels / 2 - newWidth / 2;
		int p2 = displayMetrics.heightPixels / 2 - newHeight / 2;

		DialogManager.getInstance().setLayerBounds(p1, p2, newWidth,
				newHeight);
	}

	private void initSearchTextBox() {
		etSearchInput.addTextChangedListener(new ComposeMessageTextWatcher(this));
	}

	private void initVariables() {
		mLoadingHandler = new Handler();

		Ids = new ArrayList<String>();
		listModelFriendSearch = new ArrayList<ModelFriendSearch>();
		listDynamicFriend = new ArrayList<ModelFriend>();
		listSpecial = new ArrayList<ModelFriend>();
		listTotal = new ArrayList<ModelFriend>();
		nFriendPages = 0;
		isCanSearch = true;

		strSupportGroupId = ChatUtils.genGroupId(ModelMoboUserInfo
				.getInstance().getUserId(), ModelMoboChat.getInstance()
				.getModelSupportUser().getUserId());
	}

	/**
	 * Returns true when PackageManager can find the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reloads the list of friends
	 * 
	 * @param listData
	 *            - Friends to show
	 */
	static void reloadFriendList(List<ModelFriend> listData) {
		// A null list leaves the adapter unchanged.
		if (listData != null) {
			adapterFriend.updateAdapter(listData);

			// Re-selects the first visible row after the update so the scroll position does not
			// jump back to the top.
			int index = lvFriendList.getFirstVisiblePosition();

			lvFriendList.setSelection(index);
		}
	}

	/**
	 * Rebuilds the list of friends and its adapter
	 */
	static void setFriendListActions() {
		// Rebuilds listDynamicFriend from listFriend, keeping only entries with a full name or a
		// name.
		listDynamicFriend.clear();

		if (listFriend != null) {
			for (ModelFriend model : listFriend) {
				if (model.getFullName() != null || model.getName() != null) {
					listDynamicFriend.add(model);
				}
			}

			// The contains check keeps a repeated call from adding the same preselected member
			// twice.
			if (isFromSetting && strExistMemberID != null && !strExistMemberID.isEmpty()
					&& !Ids.contains(strExistMemberID)) {
				Ids.add(strExistMemberID);
				DBModelFriend dbModelFriend = ModelManagement.getInstance().getFriend(new Long(strExistMemberID));
				if (dbModelFriend != null) {
					ModelFriend tempFriend = Message.GSON.fromJson(dbModelFriend.getFriend(),ModelFriend.class);

					if (tempFriend != null) {
						ModelFriendSearch modelFriendSearch = new ModelFriendSearch();
						modelFriendSearch.setId(strExistMemberID);
						modelFriendSearch.setName(tempFriend.getFullName() != null && !tempFriend.getFullName().isEmpty() ? tempFriend.getFullName() : tempFriend.getName());
						listModelFriendSearch.add(modelFriendSearch);
						// Index 0 makes the preselected member the first tag.
						addNameTag(modelFriendSearch.getName(), 0);
						etSearchInput.setHint("");

						for (ModelFriend model : listFriend) {
							if (strExistMemberID.equals(model.getId())) {
								model.setChecked(true);
							}
						}
					}
				}
			}

			// Uses listTotal when nothing is selected and listDynamicFriend otherwise; the item
			// click listener is replaced on each call.
			if (listFriend != null && listFriend.size() != 0) {
				showListFriendLayout();

				if (Ids.size() == 0) {
					adapterFriend = new AdapterMenuChatFriendList(MoboSDK.getInstance()
							.getActivity(), listTotal);
				} else {
					adapterFriend = new AdapterMenuChatFriendList(MoboSDK.getInstance()
							.getActivity(), listDynamicFriend);
				}
				lvFriendList.setAdapter(adapterFriend);
			} else {
				showNoFriendLayout();
			}

			lvFriendList.setOnItemClickListener(new FriendItemClickListener());
		}
	}

	/**
	 * Sets up the button that either enables or disables it. Enabled means
	 * there is a selected friend that can be clicked.
	 * 
	 * @param isEnabled
	 *            - Whether the button is enabled
	 */
	private static void setInviteMessageEnable(boolean isEnabled) {
		if (isEnabled) {
			btnSubmit.setEnabled(true);
		} else {
			btnSubmit.setEnabled(false);
		}
	}

	/**
	 * Updates the user list for adding recipients
	 * 
	 * @param index
	 *            - Index of the recipient that has been selected
	 * @param listData
	 *            - List of possible recipients
	 */
	static void setUpItemClick(int index, List<ModelFriend> listData) {
		// Empty or missing data and out-of-range indexes return without changing the selection.
		if (listData == null || listData.size() <= 0)
			return;

		if (index < 0 || index >= listData.size()) {
			LogManager.getInstance().error(TAG, "index error: " + index);
			return;
		}

		String friendId = listData.get(index).getId();
		String fullName = listData.get(index).getFullName();
		ModelFriend model = listData.get(index);

		if (model.getId().equals("1")) // Click on GM
		{
			SessionManagement.getInstance().setListFriendVisible(false);
			DialogManager.getInstance().showGMScreen();
		} else if (model.getId().equals("2")) // Click on support channel
		{
			SessionManagement.getInstance().setListFriendVisible(false);
			goToGMSupport();
		} else // Click normally on friend
		{
			ModelFriendSearch modelFriendSearch = new ModelFriendSearch();
			modelFriendSearch.setName(fullName);
			modelFriendSearch.setId(friendId);

			// First pick: mark it, record it, and put its tag first, using the ID when there is no
			// name.
			if (Ids.size() == 0) {
				model.setChecked(true);
				Ids.add(friendId);
				listModelFriendSearch.add(modelFriendSearch);
				addNameTag(modelFriendSearch.getName() == null ? modelFriendSearch
						.getId() : modelFriendSearch.getName(), 0);
			} else {
				// Scans Ids to see whether this friend is already selected.
				boolean isSelected = false;
				for (String id : Ids) {
					isSelected = isSelected || id.equals(friendId);
				}

				if (isSelected) // Click to remove friend out of the group
				{
					model.setChecked(false);
					// The position is taken before removal so the same index is removed from
					// listModelFriendSearch and the tag row; for Ids [a, b, c], tapping b removes
					// index 1 from all three.
					int position = Ids.indexOf(friendId);
					Ids.remove(friendId);
					listModelFriendSearch.remove(position);
					llSearchWithDynamicName.removeViewAt(position);
				} else {
					Ids.add(friendId);
					listModelFriendSearch.add(modelFriendSearch);
					// With two tags already present the new tag goes to index 2, after them and
					// before the search box.
					addNameTag(modelFriendSearch.getName() == null ? modelFriendSearch
							.getId() : modelFriendSearch.getName(),
							listModelFriendSearch.size() - 1);
					model.setChecked(true);
				}
			}

			// Saves the scroll offset before the adapter changes so setSelectionFromTop can
			// restore it.
			int jj = lvFriendList.getFirstVisiblePosition();
			View v = lvFriendList.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();

			if (Ids != null && Ids.size() > 0) {
				setInviteMessageEnable(true);
				// With two recipients the label becomes the base label followed by "(2)".
				btnSubmit.setText(strTextSubmitButton + "(" + Ids.size() + ")");

				// Only a single recipient is recorded as the current one-to-one chat user;
				// otherwise the value is cleared.
				if (Ids.size() == 1) {
					SessionManagement.getInstance().setCurChatSingleUserId(
							friendId);
				} else {
					SessionManagement.getInstance().setCurChatSingleUserId("");
				}

				etSearchInput.setHint("");
				reloadFriendList(listDynamicFriend);
			} else {
				// With no recipients left, the button is disabled, loading more is turned on again
				// and the full list is shown.
				setInviteMessageEnable(false);
				btnSubmit.setText(strTextSubmitButton);
				lvFriendList.setPullLoadEnable(true);
				reloadFriendList(listTotal);
			}

			lvFriendList.setSelectionFromTop(jj, top);
			// Clears the search text after each pick so the next search starts empty.
			etSearchInput.setText("");
		}

	}

	/**
	 * Shows the list of user's friends
	 */
	static void showListFriendLayout() {
		// Shows the list and search header and hides both empty-state messages.
		lvFriendList.setVisibility(View.VISIBLE);
		layoutHeaderChatSearch.setVisibility(View.VISIBLE);
		llNoFriend.setVisibility(View.GONE);
		llNoFriendSearch.setVisibility(View.GONE);
	}

	/**
	 * Shows the layout when the user has no friends
	 */
	static void showNoFriendLayout() {
		// Hides the list and search header and shows only the no-friends message.
		lvFriendList.setVisibility(View.GONE);
		layoutHeaderChatSearch.setVisibility(View.GONE);
		llNoFriend.setVisibility(View.VISIBLE);
		llNoFriendSearch.setVisibility(View.GONE);
	}

	/**
	 * Shows the layout when the search for a user returns nothing
	 */
	static void showNoFriendSearchLayout() {
		// Keeps the search header so the user can change the query, and hides the list.
		llNoFriendSearch.setVisibility(View.VISIBLE);
		lvFriendList.setVisibility(View.GONE);
		layoutHeaderChatSearch.setVisibility(View.VISIBLE);
		llNoFriend.setVisibility(View.GONE);
	}

	/**
	 * Updates the connections status of the user in real time. Connected, not
	 * connected, or trying to reconnect generally
	 * 
	 * @param status
	 *            - ChatConstants.CHAT_CONNECTION_CONNECTING, OK_VALUE,
	 *            FAIL_VALUE, RECONNECT_VALUE
	 */
	public static void updateConnectionStatus(final int status) {
		// Nothing happens unless the user is active; the banner update runs on the UI thread.
		if (ModelMoboUserInfo.getInstance().isUserActive()) {
			MoboSDK.getInstance().getActivity()
					.runOnUiThread(new ConnectionStatusRunnable(status));
		}
	}

	/**
	 * Updates the failure group creation message
	 * 
	 * @param errorCode
	 *            - Error code of the failure
	 * @param message
	 *            - Error message
	 */
	public static void updateCreateGroupFail(final int errorCode, final String message) {
		// The failure display runs on the UI thread through GroupCreateResultRunnable.
		MoboSDK.getInstance().getActivity().runOnUiThread(new GroupCreateResultRunnable(errorCode, message));
	}

	/**
	 * Updates the friend's online/offline status to display to the user
	 * 
	 * @param userId
	 *            - User identification number
	 * @param status
	 *            - Online status
	 */
	public static void updateOnlineStatus(final String userId,
			final int status) {
		try {
			// Posts the status change to the UI thread; failures to post are only logged.
			MoboSDK.getInstance().getActivity().runOnUiThread(new FriendStatusUpdateRunnable(userId, status));
		} catch (Exception ex) {
			Log.e(TAG, "updateOnlineStatus Error: " + ex.getMessage());
		}
	}

	/**
	 * Resets the layer for reuse: clears search text and every selection structure, restores the
	 * button, scrolls to the top and requests the counters again.
	 */
	public void initData() {
		updateConnectionStatus(ModelMoboChat.getInstance()
				.getConnectionStatus());
		SessionManagement.getInstance().setListFriendVisible(true);
		if (etSearchInput.getText().toString().length() > 0) {
			etSearchInput.setText("");
		}
		etSearchInput.setHint(MoboSDK
				.getInstance()
				.getActivity()
				.getString(
						StringResources.menu_chat_compose_friend_search_hint));
		if (Ids != null)
			Ids.clear();
		if (listFriend != null)
			listFriend.clear();
		if (listDynamicFriend != null)
			listDynamicFriend.clear();
		if (listModelFriendSearch != null)
			listModelFriendSearch.clear();
		if (llSearchWithDynamicName != null) {
			// Removing all children also removes the search box, so it is added back as the only
			// child.
			llSearchWithDynamicName.removeAllViews();
			llSearchWithDynamicName.addView(etSearchInput);
		}
		if (btnSubmit != null) {
			btnSubmit
					.setText(MoboSDK
							.getInstance()
							.getActivity()
							.getResources()
							.getString(
									StringResources.menu_chat_compose_message_button));
			btnSubmit.setEnabled(false);
		}
		lvFriendList.setSelection(0);
		nFriendPages = 0;
		getGroupPageAndGMNumbers();
	}

	/**
	 * When true, createGroup opens the emoticon panel after starting the chat and then clears this
	 * flag.
	 */
	private boolean isEmoticonClicked = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Rapid repeat clicks are ignored.
		isMultiClick = MEUtil.isDoubleClick();
		if (!isMultiClick) {
			if (v == llHeaderClose) {
				ChatUtils.resetAllScreenVisibilityState();
				closeButtonPressed();
			} else if (v == llHeaderBack) {
				if (ChatUtils.isKeyboardDisplayed())
					ChatUtils.hideKeyboard(etSearchInput);
				SessionManagement.getInstance().setListFriendVisible(false);
				// Hides the keyboard if shown, marks the friend list as not visible and switches
				// to layer 1.
				DialogManager.getInstance().showLayer(1);
			} else if (v == btnSubmit) {
				// Disabled at once so a second tap cannot start another creation; with no network
				// or no chat connection it stays disabled and nothing is created.
				btnSubmit.setEnabled(false);

				if (MEUtil.isNetworkConnected(MoboSDK.getInstance()
						.getActivity())
						&& SmartfoxService.isConnected()) {
					if (ChatUtils.isKeyboardDisplayed())
						ChatUtils.hideKeyboard(etSearchInput);
					createGroup();
				}
			} else if (v == rlDownloadMoboApp) {
				if (MEUtil.isNetworkConnected(MoboSDK.getInstance()
						.getActivity())
						&& SmartfoxService.isConnected()) {
					ChatUtils.downloadMoboApp();
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms before ComposeMessageLoadMoreRunnable runs for this layer.
		mLoadingHandler.postDelayed(new ComposeMessageLoadMoreRunnable(this), 2000);
	}
}

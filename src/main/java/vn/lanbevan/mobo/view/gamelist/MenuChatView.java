package vn.lanbevan.mobo.view.gamelist;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.QuickReturnListView;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerGameList;
import vn.lanbevan.mobo.view.GuestPhoneInputView;
import vn.lanbevan.mobo.view.AccountLinkLayer;

/**
 * This view is used to display GameList - Chat menu
 *
 */
public class MenuChatView extends RelativeLayout implements View.OnClickListener {

	// We have to hide this layout
	private static FrameLayout notMaintainLayout;
	// No message layout if empty
	private static LinearLayout							noMessageLayout;
	// display update required view
	private static LinearLayout							updateRequiredLayout;
	private static TextView								updateRequiredText;
	// Chat recent
	private static RelativeLayout recentChatLayout;
	// Create chat button on No message screen
	private static Button createChatButton;
	// Update account level button on Update screen
	private static Button updateRequiredButton;
	// Menu display server maintenance
	private static LinearLayout maintenanceLayout;
	private static TextView maintenanceText;
	public static QuickReturnListView		listView;
	static RelativeLayout connectionLayout;
	static TextView connectionStatusText;
	static LinearLayout recentFooter;
	static ImageView composeImage;
	static ImageView addFriendImage;

	// Message handler callback
	public static Handler mesHandler = new Handler(new ChatHandlerCallback());

	
	// List chat recent data
	public static List<DBModelChatRecent>	recentChats;
	public static AdapterMenuChatRecent	recentAdapter;

	public static boolean initialized = false;
	private boolean chatAvailable;
	
	private static String maintainMessage;
	private boolean isChatMaintain;
	
	TranslateAnimation footerAnimation;
	static int orientation;
	
	int scrollY;
	int footerHeight;
	// Footer state: 0 - shown, 1 - hidden, 2 - appearing
	int scrollState = 0;
	int scrollAnchor = 0;
	
	/**
	 * Constructor
	 */
	public MenuChatView(Context context) {
		super(context);
		chatAvailable = true;
		SessionManagement.getInstance().setRecentChatVisible(true);
		LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat, this);

		bindViews();
		initAdapter();
		setupListeners();
		
		isChatMaintain = ModelMoboChat.getInstance().isChatMaintain();
		
		int accountLevel = 0;
		try {
			accountLevel = Integer.parseInt(ModelMoboUserInfo.getInstance().getAccountLevel());
		} catch (Exception e) {}
		
		// If user isn't active or account level isn't 2
		if(!ModelMoboUserInfo.getInstance().isUserActive() || accountLevel != 2) {
			chatAvailable = false;
			recentFooter.setVisibility(View.GONE);
			showAccountLevelFailed();
			// Upload contacts if not uploaded yet
			if(ModelMoboUserInfo.getInstance().isUserActive() && ModelNotificationSettings.getInstance().isGm() && "0".equals(ModelMoboChat.getInstance().getUploadContact())) {
				uploadContacts();
			}
			return;
		}
		
		if(isChatMaintain) {
			showMaintenance();
		} else {
			// Load recent chats on the handler
			mesHandler.sendEmptyMessage(1);
			setupListView();
			
			refreshEmptyState();
			
			// Upload contacts if not uploaded yet
			if(ModelMoboUserInfo.getInstance().isUserActive() && ModelNotificationSettings.getInstance().isGm() && "0".equals(ModelMoboChat.getInstance().getUploadContact())) {
				uploadContacts();
			}
		}
	}
	
	/**
	 * Update connection status
	 *
	 * @param status: 0 - Failed to connect chat server 1 - Connected 2 -
	 *            Connecting 3 - Hide connection status
	 */
	public static void updateConnectionStatus(final int status) {
		if(ModelMoboUserInfo.getInstance().isUserActive()) {
			MoboSDK.getInstance().getActivity().runOnUiThread(new ConnectionStatusRunnable(status));
		}
	}

	public static void updateFriendOnline(final String userId, final int online) {
		// Update UI Main thread
		MoboSDK.getInstance().getActivity().runOnUiThread(new UpdateFriendOnlineRunnable(userId, online));
	}
	
	/**
	 * Sort chat recent list (Private messages and group messages are sorted by last update time, admin group message is placed at top of the list).
	 *
	 * @param list
	 */
	private static void sortRecentChats(List<DBModelChatRecent> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				DBModelChatRecent tmp1 = list.get(i);

				// If chat group is admin group message
				if (tmp1.getIsAdmin() == 1) {
					break;
				} else { // Chat group is group message or private
							// message
					DBModelChatRecent tmp2 = list.get(j);

					// If chat group is admin group message
					if (tmp2.getIsAdmin() == 1) {
						list.remove(i);
						list.add(i, tmp2);
						list.remove(j);
						list.add(j, tmp1);
						break;
					} else { // Chat group is private message
						if (tmp1.getLastTime() < tmp2.getLastTime()) {
							list.remove(i);
							list.add(i, tmp2);
							list.remove(j);
							list.add(j, tmp1);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Add to recent chat list
	 *
	 * @param dbModelTime
	 */
	public static void addRecentChat(final DBModelChatRecent dbModelTime) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new AddRecentChatRunnable(dbModelTime));
	}
	
	/**
	 * Clean up chat recent item which is administrator group message.
	 *
	 * @param isForce
	 */
	public static void removeAdminChats(final boolean isForce) {
	
		// Update UI Main thread
		MoboSDK.getInstance().getActivity().runOnUiThread(new RemoveAdminChatsRunnable(isForce));
	}
	
	/**
	 * Load recent chat list (Private messages and group messages) from local database
	 */
	static void loadRecentChats() {
		try {
			ModelManagement.getInstance().getListChatRecent(recentChats);

			if (recentChats == null || recentChats.isEmpty()) {
				showEmptyState();
				ModelMoboChat.getInstance().updateNumberOfChat("0");
				LayerGameList.resetUnreadBadge();
			} else {
				// Remove admin groups which are not shown
				List<DBModelChatRecent> removeItems = new ArrayList<DBModelChatRecent>();

				for (DBModelChatRecent group : recentChats) {
					if (group.getIsAdmin() == 1) {
						if (ModelManagement.getInstance().getMoboAdmin(group.getGroupId()).getIsShown() == 0) {
							removeItems.add(group);
							// Clean up all messages in admin group
							ModelManagement.getInstance().removeGroupMember(group.getGroupId());
							ModelManagement.getInstance().removeChatRecent(group.getGroupId());

						}
					}
				}
				recentChats.removeAll(removeItems);

				if (recentChats.isEmpty()) {
					showEmptyState();
				} else {
					showRecentList();
				}

				sortRecentChats(recentChats);

				recentAdapter.updateListRecent();
			}

			MEUtil.hideWaitingDialog();
		} catch (Exception e) {
			MEUtil.hideWaitingDialog();
			LogManager.getInstance().error("GameListChatView",
					"initRecentListChatScreen Error: " + e.getMessage());
		}
	}
	
	/**
	 * Update view (no message layout if recent chat list is empty and vice versa)
	 */
	private void refreshEmptyState() {
		if (recentChats != null && recentChats.size() > 0) {
			showRecentList();
		} else {
			showEmptyState();
		}
	}

	/**
	 * Bind view
	 */
	private void bindViews() {
		noMessageLayout = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_ll_no_message);
		updateRequiredLayout = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_ll_update_required);
		updateRequiredText = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_tv_update_required);
		recentChatLayout = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_ll_recent_chat);
		createChatButton = (Button) findViewById(ResourceIds.sdk_mobo_menu_chat_btn_create_chat);
		updateRequiredButton = (Button) findViewById(ResourceIds.sdk_mobo_menu_chat_btn_update_required);
		listView = (QuickReturnListView) findViewById(ResourceIds.sdk_mobo_menu_chat_listview);
		notMaintainLayout = (FrameLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_fl_not_maintain);
		connectionLayout = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		connectionStatusText = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
		recentFooter = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_recent_footer);
		composeImage = (ImageView) findViewById(ResourceIds.sdk_mobo_menu_chat_recent_img_compose_mess);
		addFriendImage = (ImageView) findViewById(ResourceIds.sdk_mobo_menu_chat_recent_img_add_friend);
		maintenanceLayout = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_ll_server_maintenance);
		maintenanceText = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_tv_server_maintenance);
	}
	
	/**
	 * Set up listener
	 */
	private void setupListeners() {
		showRecentList();

		createChatButton.setOnClickListener(this);
		updateRequiredButton.setOnClickListener(this);
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			addFriendImage.setOnClickListener(this);
			composeImage.setOnClickListener(this);
			
			listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		}
		
		updateConnectionStatusView();
	}
	
	@SuppressWarnings("deprecation")
	private void initAdapter() {
		initialized = false;
		
		orientation = ChatUtils.getOrientation();
		
		if(ChatUtils.isEmoticonDisplayed) {
			DialogManager.getInstance().hideEmoticonPanel();
		}
		recentChats = new ArrayList<DBModelChatRecent>();
		recentAdapter = new AdapterMenuChatRecent(MoboSDK.getInstance().getActivity(), recentChats);
		listView.setAdapter(recentAdapter);
	}
	
	/**
	 * Setup chat recent list
	 */
	private void setupListView() {
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			listView.setOnScrollListener(new ScrollListener(this));
		}
		RecentMenuCreator creator = new RecentMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new RecentMenuItemClickListener(this));
		listView.setOnItemClickListener(new RecentItemClickListener(this));
		listView.setCloseInterpolator(new BounceInterpolator());
	}
	
	/**
	 * Display empty layout
	 */
	static void showEmptyState() {
		notMaintainLayout.setVisibility(View.VISIBLE);
		recentChatLayout.setVisibility(View.GONE);
		noMessageLayout.setVisibility(View.VISIBLE);
		updateRequiredLayout.setVisibility(View.GONE);
		maintenanceLayout.setVisibility(View.GONE);
	}

	/**
	 * Display chat recent list
	 */
	static void showRecentList() {
		notMaintainLayout.setVisibility(View.VISIBLE);
		recentChatLayout.setVisibility(View.VISIBLE);
		noMessageLayout.setVisibility(View.GONE);
		updateRequiredLayout.setVisibility(View.GONE);
		maintenanceLayout.setVisibility(View.GONE);
	}

	/**
	 * Show account level failed status
	 */
	private static void showAccountLevelFailed() {
		notMaintainLayout.setVisibility(View.VISIBLE);
		recentChatLayout.setVisibility(View.GONE);
		noMessageLayout.setVisibility(View.GONE);
		updateRequiredLayout.setVisibility(View.VISIBLE);
		updateRequiredText.setText(String.format(MoboSDK.getInstance().getActivity().getString(StringIds.menu_chat_account_level_fail), ModelMoboUserInfo.getInstance().getUserId()));
		maintenanceLayout.setVisibility(View.GONE);
	}
	
	private static void showMaintenance() {
		notMaintainLayout.setVisibility(View.GONE);
		maintenanceLayout.setVisibility(View.VISIBLE);
		maintainMessage = ModelMoboChat.getInstance().getChatMaintainMessage();
		if(maintainMessage != null && !maintainMessage.isEmpty()) {
			maintenanceText.setText(maintainMessage);
		}
	}
	
	/**
	 * Update connection status view
	 */
	private void updateConnectionStatusView() {
		try {
			switch (ModelMoboChat.getInstance().getConnectionStatus()) {
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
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
			case ChatConstant.CONNECTION_CLOSE:
				updateConnectionStatus(ChatConstant.CONNECTION_CLOSE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Upload all contacts of device to server
	 */
	private void uploadContacts() {
		new UploadContactTask(this).execute();
	}

	/**
	 * Refresh view (including view, chat, connection status)
	 */
	public void refresh() {
		
		updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());
		
		// Active recent chat screen
		SessionManagement.getInstance().setRecentChatVisible(true);
		
		isChatMaintain = ModelMoboChat.getInstance().isChatMaintain();
		if (isChatMaintain) {
			showMaintenance();
		} else {
			MEUtil.showWaitingDialogDelayed();
			
			int accountLevel = 0;
			if (TextUtils.isDigitsOnly(ModelMoboUserInfo.getInstance().getAccountLevel())) {
				accountLevel = Integer.parseInt(ModelMoboUserInfo.getInstance().getAccountLevel());
			}
			
			if (!ModelMoboUserInfo.getInstance().isUserActive() || accountLevel != 2) {
				MEUtil.hideWaitingDialog();
				chatAvailable = false;
				recentFooter.setVisibility(View.GONE);
				showAccountLevelFailed();
			} else {
				
				if(!ModelMoboChat.getInstance().isLogin()) {
					updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				}

				try {
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Disable buttons if there is no connection
						if (!ModelMoboChat.getInstance().isLogin()) {
							composeImage.setVisibility(View.GONE);
							addFriendImage.setVisibility(View.GONE);
						} else {
							composeImage.setVisibility(View.VISIBLE);
							addFriendImage.setVisibility(View.VISIBLE);
						}

						addFriendImage.setOnClickListener(this);
						composeImage.setOnClickListener(this);
					}

					loadRecentChats();
				} catch (Exception e) {
					MEUtil.hideWaitingDialog();
					e.printStackTrace();
					LogManager.getInstance().error("GameListChatView",
							"initData Error: " + e.getMessage());
				}

				if (recentChats != null && recentChats.size() > 0) {
					showRecentList();
				} else {
					showEmptyState();
				}
				chatAvailable = true;
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					recentFooter.setVisibility(View.VISIBLE);
				}
				refreshEmptyState();
			}
			
			if(ModelMoboUserInfo.getInstance().isUserActive() && ModelNotificationSettings.getInstance().isGm() && "0".equals(ModelMoboChat.getInstance().getUploadContact())) {
				uploadContacts();
			}
		}
	}

	//
	// Listeners
	//

	@Override
	public void onClick(View v) {
		
		int accountLevel = 0;
		
		if (v == createChatButton) {
			if (MEUtil.isNetworkConnected(getContext()) && ModelMoboChat.getInstance().isLogin()) {
				SessionManagement.getInstance().setRecentChatVisible(false);
				LayerMenuChatComposeMessage.isFromSetting = false;
				DialogManager.getInstance().showComposeMessage();
			}
		} else if (v == composeImage) {
			if (MEUtil.isNetworkConnected(getContext())) {
				SessionManagement.getInstance().setChatMainVisible(false);
				SessionManagement.getInstance().setRecentChatVisible(false);
				LayerMenuChatComposeMessage.isFromSetting = false;
				DialogManager.getInstance().showComposeMessage();
			}
		} else if (v == addFriendImage) {
			if (MEUtil.isNetworkConnected(getContext())) {
				SessionManagement.getInstance().setChatMainVisible(false);
				SessionManagement.getInstance().setRecentChatVisible(false);
				DialogManager.getInstance().showAddFriend(0);
			}
		} else if (v == updateRequiredButton) {
			if (MEUtil.isNetworkConnected(getContext())) {
				
				try {
					accountLevel = Integer.parseInt(ModelMoboUserInfo.getInstance().getAccountLevel());
				} catch (Exception e) {}
				
				if (accountLevel < 2) {
					DialogManager.getInstance().showLayer(new AccountLinkLayer(MoboSDK.getInstance().getActivity(), 2));
				} else if ("".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
					DialogManager.getInstance().showLayer(new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", ""));
				} else {
					ApiClient.getInstance().requestActivePhone(ModelMoboUserInfo.getInstance().getUserPhoneNo(), new UpdateRequiredListener(this));
				}
			}
		}
	}

}

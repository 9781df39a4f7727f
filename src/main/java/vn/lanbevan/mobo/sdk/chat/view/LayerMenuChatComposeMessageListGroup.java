/*
 * Dialog layer that lists the chat groups and pages the user can open, with paging,
 * pull-to-refresh, text search and a connection banner. The constructor inflates the layout, sizes
 * the layer, binds views, attaches listeners, resets state and requests page 0.
 * ListGroupPageResultListener fills the static lists and the adapter when the response arrives.
 * The static lists and views are shared with the helper runnables and the text watcher in this
 * package, so a new instance replaces the data every other reader sees. Tapping a row seeds
 * session and database records for the group and switches to the chat layer.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatGroupPageList;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelGroupPage;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.LoadMoreListViewFriend.LoadMoreListViewListener;
import vn.lanbevan.mobo.sdk.chat.utils.XListView;
import vn.lanbevan.mobo.sdk.chat.utils.XListView.IXListViewListener;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.sdk.lib.Logger;

public class LayerMenuChatComposeMessageListGroup extends LayerBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, LoadMoreListViewListener, IXListViewListener {

	/**
	 * Created in initVariables; onLoadMore and onRefresh post to them, so those must not run
	 * before it.
	 */
	private static Handler mRefreshHandler, mLoadingHandler;

	private LinearLayout llHeaderClose, llHeaderBack;
	private TextView tvHeaderTitle;
	/**
	 * Static so that the static updateConnectionStatus and ListGroupConnectionStatusRunnable can
	 * reach them; set in initControls.
	 */
	static RelativeLayout rlConnectionStatus;
	static TextView tvConnectionStatus;

	private EditText etSearch;

	XListView lvGroupPage;
	AdapterMenuChatGroupPageList adapterMenuChatGroupPageList;

	/**
	 * listGroupPage holds every loaded row, and listDynamicGroupPage holds the rows currently
	 * shown (all rows or a search result) and is what onItemClick indexes. listOwner and
	 * listJoined split the rows by whether the user is the group's admin.
	 */
	static List<ModelGroupPage> listGroupPage, listDynamicGroupPage, listOwner, listJoined;
	static String TAG = "LayerMenuChatComposeMessageListGroup";
	private static Logger mLogger = new Logger(MEUtil.getAccessToken());

	/**
	 * Cleared while the search watcher rebuilds its result, so a nested text change does not start
	 * a second pass.
	 */
	boolean isCanSearch;
	/**
	 * Last page requested by load-more; ListGroupLoadMoreRunnable increments it before each
	 * request.
	 */
	int nGroupPages;

	/**
	 * A first page with fewer rows than this disables pull-to-load.
	 */
	static int NUMBER_OF_GROUP_IN_A_PAGE = 20;

	/**
	 * public constructor
	 *
	 * @param context
	 */
	public LayerMenuChatComposeMessageListGroup(Context context) {
		super(context);

		mLogger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
		SessionManagement.getInstance().setIsListGroupFriendVisible(true);
		parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat_compose_list_group, null);
		this.addView(parentView);

		initParentView(parentView);

		// Views must be bound before initControlsActions attaches listeners to them.
		initControls();

		initControlsActions();

		// Runs before getListGroupPage so that the lists and adapter exist when the result
		// listener writes into them.
		initVariables();

		getListGroupPage(0);
	}

	// --------------------------------------------------------------------------------
	/**
	 * check connection status and update UI
	 */
	private void checkConnectionStatus() {
		try {
			// Maps the stored chat connection state to the banner; any exception is swallowed, so
			// a failed banner update never stops construction.
			switch (ModelMoboChat.getInstance().getConnectionStatus()) {
				case ChatConstant.CONNECTION_LOST:
					updateConnectionStatus(ChatConstant.CONNECTION_LOST);
					break;
				case ChatConstant.CONNECTION_DONE:
					updateConnectionStatus(ChatConstant.CONNECTION_DONE);
					// A successful connection shows the banner, then hides it after 2000 ms by
					// switching to the close state.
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
			// do nothing
		}
	}

	/**
	 * get the group page list for the given page
	 */

	final void getListGroupPage(final int page) {
		try {
			// The request is asynchronous; ListGroupPageResultListener receives the page number to
			// decide between replacing and appending rows.
			ChatAPI.getInstance().getGroupPage(page, new ListGroupPageResultListener(this, page));
		} catch (Exception e) {
			mLogger.e(TAG, e.getMessage());
		}
	}

	/**
	 * init all controls for this view
	 */
	private void initControls() {
		llHeaderClose = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		llHeaderBack = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
		tvHeaderTitle = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

		etSearch = (EditText) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_list_group_et_search);
		lvGroupPage = (XListView) parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_list_group_lv_grouplist);

		rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
	}

	/**
	 * init actions for controls
	 */
	private void initControlsActions() {
		llHeaderClose.setOnClickListener(this);
		llHeaderBack.setOnClickListener(this);

		lvGroupPage.setOnItemClickListener(this);
		lvGroupPage.setXListViewListener(this);
		lvGroupPage.setPullLoadEnable(true);

		tvHeaderTitle.setText(MoboSDK.getInstance().getActivity()
				.getString(ResourceIds2.sdk_mobo_menu_chat_list_group_title));

		// Called after initControls has bound the banner views, since the update writes to them.
		checkConnectionStatus();

		etSearch.addTextChangedListener(new ListGroupSearchTextWatcher(this));
	}

	/**
	 * initialize dialog container
	 *
	 * @param parentview
	 */
	private void initParentView(final View parentview) {
		MEUtil.applyFontToView(parentview);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		Activity activity = MoboSDK.getInstance().getActivity();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The layer takes 90% of each screen dimension and is centred: on a 1080x1920 display,
		// w=972, h=1728, x=540-486=54 and y=960-864=96.
		int w = (int) (displaymetrics.widthPixels * 0.9);
		int h = (int) (displaymetrics.heightPixels * 0.9);

		int x = displaymetrics.widthPixels / 2 - w / 2;
		int y = displaymetrics.heightPixels / 2 - h / 2;

		DialogManager.getInstance().setLayerBounds(x, y, w, h);
	}

	/**
	 * init all variables for this view
	 */
	private void initVariables() {
		mLoadingHandler = new Handler();
		mRefreshHandler = new Handler();

		// Every call replaces the lists, so a reload starts from empty rather than adding to older
		// data.
		listGroupPage = new ArrayList<ModelGroupPage>();
		listOwner = new ArrayList<ModelGroupPage>();
		listJoined = new ArrayList<ModelGroupPage>();
		listDynamicGroupPage = new ArrayList<ModelGroupPage>();

		adapterMenuChatGroupPageList = new AdapterMenuChatGroupPageList(getContext(), listGroupPage);

		isCanSearch = true;
		nGroupPages = 0;

		lvGroupPage.setAdapter(adapterMenuChatGroupPageList);
	}

	/**
	 * update client connection status
	 *
	 * @param type
	 */
	public static void updateConnectionStatus(final int type) {
		// Inactive users get no banner change; the view change goes through runOnUiThread, so it
		// happens on the UI thread whatever thread calls this.
		if (!ModelMoboUserInfo.getInstance().isUserActive()) {
			return;
		}
		MoboSDK.getInstance().getActivity().runOnUiThread(new ListGroupConnectionStatusRunnable(type));
	}

	/**
	 * init data from start
	 */
	public void initData() {
		updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());
		SessionManagement.getInstance().setIsListGroupFriendVisible(true);
		initVariables();
		// initVariables has just zeroed nGroupPages, so this always fetches page 0.
		getListGroupPage(nGroupPages);
	}

	private boolean isMultiClick = false;

	// --------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// When MEUtil.isDoubleClick reports a repeated click, the click is ignored.
		isMultiClick = MEUtil.isDoubleClick();
		if (isMultiClick) {
			return;
		}
		if (v == llHeaderClose) {
			ChatUtils.resetAllScreenVisibilityState();
			closeButtonPressed();
		} else if (v == llHeaderBack) {

			if (ChatUtils.isKeyboardDisplayed()) {
				ChatUtils.hideKeyboard(etSearch);
			}
			// Clears the visibility flag that the constructor and initData set, before returning
			// to the previous layer.
			SessionManagement.getInstance().setIsListGroupFriendVisible(false);
			DialogManager.getInstance().showPreviousLayer();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Taps do nothing while offline or while the Smartfox service is disconnected.
		if (!MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())
				|| (!SmartfoxService.isConnected())) {
			return;
		}
		if (adapterView == lvGroupPage) {
			// The list's positions are one ahead of listDynamicGroupPage, so position 1 maps to
			// index 0 and position 0 is out of range.
			int itemPosition = position - 1;
			if ((itemPosition >= 0) && (itemPosition < listDynamicGroupPage.size())) {
				ModelGroupPage item = listDynamicGroupPage.get(itemPosition);
				if ((item.getId() != null) && (!item.getId().isEmpty())) {
					SessionManagement.getInstance().setCurGroupId(item.getId());
				}
				if ((item.getAvatar() != null) && (!item.getAvatar().isEmpty())) {
					SessionManagement.getInstance().setCurAvatar(item.getAvatar());
				}
				if ((item.getName() != null) && (!item.getName().isEmpty())) {
					SessionManagement.getInstance().setCurGroupName(item.getName());
				}
				// A group member record is stored only when none exists for this id; existing
				// records are left unchanged.
				DBModelGroupMember groupMember = ModelManagement.getInstance().getGroupMember(item.getId());
				if (groupMember == null) {
					groupMember = new DBModelGroupMember(System.currentTimeMillis(), item.getId(), item.getName(),
							item.getAvatar(), "", 1, SessionManagement.getInstance().getSessionId(), 1, 0);
					ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);
				}
				// Likewise, a recent-chat entry is created only when missing, stamped with the
				// current time and with the no-message string as its last message.
				DBModelChatRecent chatRecent = ModelManagement.getInstance().getChatRecent(item.getId());
				if (chatRecent == null) {
					String lastMessage = MoboSDK.getInstance().getActivity().getResources()
							.getString(ResourceIds2.menu_chat_no_message_title);
					chatRecent = new DBModelChatRecent(System.currentTimeMillis(), item.getId(), lastMessage, ChatUtils
							.timeConvert(System.currentTimeMillis()), ChatUtils.dateConvert(System.currentTimeMillis()),
							System.currentTimeMillis(), "", 0, null, 0);
					ModelManagement.getInstance().addOrUpdateChatRecent(chatRecent);
				}

				SessionManagement.getInstance().setIsListGroupFriendVisible(false);
				DialogManager.getInstance().showChatLayer();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Loading is delayed by 2000 ms on the handler from initVariables;
		// ListGroupLoadMoreRunnable then fetches the next page.
		mLoadingHandler.postDelayed(new ListGroupLoadMoreRunnable(this), 2000);
	}

	@Override
	public void onRefresh() {
		// Refresh is delayed by 2000 ms and reloads page 0, which replaces the loaded rows.
		mRefreshHandler.postDelayed(new ListGroupRefreshRunnable(this), 2000);
	}
}

/*
 * Shows a two-tab add-friend screen inside a dialog layer, swapping a contact tab and a location
 * tab in and out of one content container. The constructor inflates the layout, sizes the dialog
 * to 90% of the screen, binds views, wires clicks and then selects the starting tab. Connection
 * state is shown through two static views shared by every instance and updated by posting work to
 * the activity's UI thread. A session flag is set while this screen is open and cleared on back or
 * close.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

public class LayerMenuChatLocationAndContactlistFriend extends LayerBase implements View.OnClickListener {

	private LinearLayout backBtn;
	private LinearLayout imgCloseWindow;
	private TextView tvHeaderTitle;

	/**
	 * Static so that updateConnectionStatus can reach them without an instance; they are assigned
	 * in initViews, so an instance must have been constructed before that method runs for an
	 * active user.
	 */
	static RelativeLayout rlConnectionStatus;
	static TextView tvConnectionStatus;

	private RelativeLayout layoutTabMoboId;
	private RelativeLayout layoutTabLocation;
	private RelativeLayout layoutContent;

	private RelativeLayout contentMoboID;

	private RelativeLayout contentLocation;

	private ImageView imgContact, imgLocation;
	private TextView tvContact, tvLocation;

	/**
	 * 0 selects the contact tab and 1 the location tab; any other value leaves both headers
	 * unhighlighted and the container empty. Only the constructor sets it, so tab clicks do not
	 * change what initData later reselects.
	 */
	private int currentSelectTab = 0;	

	private Context context;

	public LayerMenuChatLocationAndContactlistFriend(Context context, int currentSelectedTab) {
		super(context);
		Log.d("new", "LMQ LayerMenuChatLocationAndContactlistFriend");
		SessionManagement.getInstance().setAddMoreFriendVisible(true);
		LayoutInflater inflater = LayoutInflater.from(context);
		parentView = inflater.inflate(LayoutIds.sdk_mobo_chat_near_friend, null);
		addView(parentView);
		currentSelectTab = currentSelectedTab;
		this.context = context;
		// initViews must run before initAction, which attaches listeners to the views it finds,
		// and before setTabSelection, which needs the tab views and container.
		initViews();
		initAction();
		setTabSelection(currentSelectTab);
	}


	/**
	 * Mirrors the chat model's current state in the banner. A connected state is shown and then
	 * hidden 2000 ms later. Unknown states do nothing, and any exception is swallowed.
	 */
	private void checkConnectionStatus(){
		try{
			switch (ModelMoboChat.getInstance().getConnectionStatus()) {
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
			case ChatConstant.CONNECTION_DONE:
				updateConnectionStatus(ChatConstant.CONNECTION_DONE);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
		}catch(Exception e){}
	}

	@SuppressWarnings("deprecation")
	private void initAction() {
		layoutTabMoboId.setOnClickListener(this);
		layoutTabLocation.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		imgCloseWindow.setOnClickListener(this);
		tvHeaderTitle.setText(context.getResources().getString(StringIds.menu_chat_add_friend_title));
		checkConnectionStatus();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		DisplayMetrics metrics = new DisplayMetrics();
		MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Example: a 1080 x 1920 screen gives a 972 x 1728 dialog at (540 - 486, 960 - 864) = (54,
		// 96), centred with equal margins.
		int dialogWidth = (int) (metrics.widthPixels * 0.9);
		int dialogHeight = (int) (metrics.heightPixels * 0.9);
		int posX = metrics.widthPixels / 2 - dialogWidth / 2;
		int posY = metrics.heightPixels / 2 - dialogHeight / 2;
		DialogManager.getInstance().setLayerBounds(posX, posY, dialogWidth, dialogHeight);

		layoutTabLocation = (RelativeLayout) parentView.findViewById(ResourceIds.layout_location);
		imgLocation = (ImageView) layoutTabLocation.findViewById(ResourceIds.img_location);
		tvLocation = (TextView) layoutTabLocation.findViewById(ResourceIds.tv_location);

		layoutTabMoboId = (RelativeLayout) parentView.findViewById(ResourceIds.layout_contact);
		imgContact = (ImageView) layoutTabMoboId.findViewById(ResourceIds.img_contact_list);
		tvContact = (TextView) layoutTabMoboId.findViewById(ResourceIds.tv_contact);

		layoutContent = (RelativeLayout) parentView.findViewById(ResourceIds.layout_contents);

		backBtn = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
		imgCloseWindow = (LinearLayout) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		tvHeaderTitle = (TextView) parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);
		rlConnectionStatus = (RelativeLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView) findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);
	}

	/**
	 * Empties the content container and paints both tab headers in their unselected icon and grey
	 * text, so only one tab ends up highlighted after a selection.
	 */
	private void resetStandardView(){
		layoutContent.removeAllViews();
		imgContact.setImageResource(DrawableIds.sdk_mobo_ico_tab_left_addid_down);
		imgLocation.setImageResource(DrawableIds.sdk_mobo_ico_tab_left_suggest_down);
		tvContact.setTextColor(Color.parseColor("#494949"));
		tvLocation.setTextColor(Color.parseColor("#494949"));
	}


	@SuppressWarnings("deprecation")
	private void setTabSelection(int currentSelectedTab) {
		resetStandardView();
		switch (currentSelectedTab) {
		case 0:
			imgContact.setImageResource(DrawableIds.sdk_mobo_ico_tab_left_addid_up);
			tvContact.setTextColor(Color.parseColor("#DF7401"));
			// The contact content is built once and kept; on later selections it is refreshed
			// through initData instead of being rebuilt.
			if (contentMoboID == null) {
				contentMoboID = new LayerMenuChatMoboIDAddFriend(context);
			} else {
				((LayerMenuChatMoboIDAddFriend) contentMoboID).initData();
			}
			layoutContent.addView(contentMoboID);
			break;
		case 1:
			imgLocation.setImageResource(DrawableIds.sdk_mobo_ico_tab_left_suggest_up);
			tvLocation.setTextColor(Color.parseColor("#DF7401"));
			// The location content is rebuilt on every selection, but the waiting dialog is shown
			// only on the first, while contentLocation is still null.
			if (contentLocation == null) {
				MEUtil.showWaitingDialogDelayed();
			}
			contentLocation = new LayerMenuChatLocationAddFriend(context);
			layoutContent.addView(contentLocation);
			break;
		}
		// Runs after the content view is added so the font also reaches the newly attached
		// children.
		MEUtil.applyFontToView(parentView);

	}

	/**
	 * Does nothing unless the user is active. The switch runs inside runOnUiThread, so callers on
	 * other threads can use it. Connected and connecting states show the banner with matching
	 * text, CLOSE hides it, and other values are ignored.
	 */
	public static void updateConnectionStatus(final int status){
		if(ModelMoboUserInfo.getInstance().isUserActive()){
			MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Show the current connection state
					switch (status) {
					case ChatConstant.CONNECTION_LOST:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_lost_connection));
						break;
					case ChatConstant.CONNECTION_DONE:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_connected));
						break;
					case ChatConstant.CONNECTION_DOING:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_connecting));
						break;
					case ChatConstant.CONNECTION_CLOSE:
						rlConnectionStatus.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Re-entry refresh: syncs the banner with the model, sets the open flag again and rebuilds the
	 * tab stored by the constructor.
	 */
	public void initData(){
		updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());
		SessionManagement.getInstance().setAddMoreFriendVisible(true);
		setTabSelection(currentSelectTab);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the tab, back and close handling below follows.
		super.onClick(v);
		if (v == layoutTabMoboId) {
			setTabSelection(0);
		} else if (v == layoutTabLocation) {
			// Leaving for the location tab clears the search-admin flag, so a later back press
			// skips the updateBackButton call.
			SessionManagement.getInstance().setIsSearchMoboAdminVisible(false);
			setTabSelection(1);
		} else if (v == backBtn) {
			// While the search-admin view is flagged, the contact content's back button is updated
			// before this screen is left.
			if(SessionManagement.getInstance().isSearchMoboAdminVisible()){
				LayerMenuChatMoboIDAddFriend.updateBackButton();
			}
			SessionManagement.getInstance().setAddMoreFriendVisible(false);
			DialogManager.getInstance().switchLayer(1);
		}else if (v == imgCloseWindow) {
			SessionManagement.getInstance().setAddMoreFriendVisible(false);
			closeButtonPressed();
		}
	}

}

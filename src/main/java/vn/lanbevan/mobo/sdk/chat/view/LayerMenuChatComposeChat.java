/*
 * Shows one chat conversation, the current group held by SessionManagement, as a layer sized to
 * most of the screen. The screen can show server maintenance, update required, account not active,
 * no messages, or the message list. Most views, the message lists and the adapter are static
 * fields, overwritten by each new instance. That lets the static update methods called from
 * outside post changes onto the UI thread of the SDK activity. Sending stores a local message
 * through saveDBAndUpdateLayout, then hands it to ChatAPI on a background task. Group
 * conversations go through showNameInGroup, which inserts a name row before each run of messages
 * from another sender. The constructor's order matters: initControls fills the view fields, then
 * initVariables sets groupMember and strSupportGroupId, which initControlsActions then reads.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ResponseAPIUser;
import vn.lanbevan.mobo.sdk.ColorResources;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatIM;
import vn.lanbevan.mobo.sdk.chat.db.DatabaseService;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatCallBack;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatCheckIsGroup;
import vn.lanbevan.mobo.sdk.chat.interfaces.IChatGetSupportMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView;
import vn.lanbevan.mobo.sdk.chat.utils.PullListView.IPullListViewListener;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.OnNegativeButtonClicked;
import vn.lanbevan.mobo.util.OnPositiveButtonClicked;
import vn.lanbevan.mobo.view.AccountLinkLayer;
import vn.lanbevan.mobo.view.GuestPhoneInputView;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.mobo.view.LayerGameList;

/**
 * Acts as its own click, touch and pull-to-refresh listener, so every wired control ends up in
 * onClick, onTouch or onRefresh below.
 */
public class LayerMenuChatComposeChat extends LayerBase implements OnClickListener,
		OnTouchListener, IPullListViewListener {
	private static final String TAG = "MenuChatComposeChat";

	public static int				test					= 0;
	/**
	 * Static so the static layout helpers can reach them; each construction replaces them with the
	 * views of the newest inflated layout.
	 */
	private static LinearLayout		llHeaderClose, llHeaderBack, llHeaderHomeAdminGroup;
	private RelativeLayout 			llHeaderSetting;
	static TextView					tvHeaderTitle;
	private static LinearLayout		llNoMessage, llNoActive;

	static TextView					tvConnectionStatus;
	static RelativeLayout			rlConnectionStatus;

	static PullListView				lvChatContent;
	private RelativeLayout			rlFooterChat;

	private static TextView 		tvNoActive, tvNoMsg, tvNoMsgWanToSay;
	String							strChatMessage;

	private EditText 				etInput;
	Button 							btnSend;
	private Button					btnActive;
	private static RelativeLayout 	rlNotMaintenance;

	private ImageView				ivEmoticons;

	private DBModelGroupMember groupMember;

	/**
	 * listChatMessages holds the conversation as loaded or appended; listGroupChat is rebuilt from
	 * it by showNameInGroup with name rows added; listTotalChat is the list the adapter is first
	 * built with and the bound onRefresh uses for the support conversation.
	 */
	public static List<DBModelChatMessage> listChatMessages, listGroupChat, listTotalChat;
	/**
	 * Page size, set to 20 in initVariables; initControlsActions turns pull-to-refresh off when
	 * the current list is shorter than this.
	 */
	static int nNumberOfLoadingItem;
	static AdapterMenuChatIM adapterMenuChatIM;
	/**
	 * Last message built by saveDBAndUpdateLayout, or the first received one while still null; in
	 * the support conversation every appended or received message replaces it.
	 */
	static DBModelChatMessage curChatMessage;


	/**
	 * One timestamp shared by the id, cid, date and time of an outgoing message, so all four
	 * fields agree.
	 */
	static long lCurrentTime;
	private static LinearLayout llMaintenance;
	private static TextView	tvMaintenance;
	private LinearLayout llUpdateRequired;
	private TextView tvUpdateRequired;
	private Button btnUpdateRequired;

	/**
	 * Created in initVariables; onRefresh posts its delayed reload on it, so it must exist before
	 * a pull can start.
	 */
	private static Handler mLoadingHandler;
	private static final int UPDATE_CHAT =1;
	/**
	 * Group id of the user's conversation with the support user, built by ChatUtils.genGroupId in
	 * initVariables; compared with the current group id to choose title, header buttons, back
	 * target and message source.
	 */
	static String strSupportGroupId;

	/**
	 * Starts at -1 and is set by initVariables from the stored group member or from the
	 * asynchronous checkIsGroup answer; loadSupportMessage sets 0. The value 1 selects group
	 * handling, and goToSetting opens group settings for every value except 0.
	 */
	public static int isGroup = -1;

	public LayerMenuChatComposeChat(Context context) {
		super(context);
		// Assigned first so that getInstance, called by the UPDATE_CHAT handler, returns this
		// layer instead of building a second one.
		instance = this;

		LogManager.getInstance().debug(TAG, "LayerMenuChatComposeChat");
		SessionManagement.getInstance().setChatVisible(true);
		SessionManagement.getInstance().setChatMainVisible(false);
		parentView = LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_menu_chat_compose_chat, null);
		addView(parentView);

		initParentView(parentView);
		ModelManagement.getInstance().updateDBChatMessage();
		initControls();
		initVariables();
		initControlsActions();
		initTextSendMessageSettings();

		// Maintenance takes priority over an inactive account. Otherwise the data load is queued
		// as an UPDATE_CHAT message, so initData runs only after the constructor has returned.
		if(ModelMoboChat.getInstance().isChatMaintain()) {
			showServerMaintenanceLayout();
		} else if(!ModelMoboUserInfo.getInstance().isUserActive()) {
			showUpdateRequiredView();
		} else {
			Message msg = new Message();
			msg.what = UPDATE_CHAT ;
			mHandler.sendMessage(msg);
		}
		
		// Tapping any message row closes the emoticon panel and discards the draft text.
		lvChatContent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//xu ly click vao item chat
				DialogManager.getInstance().hideEmoticon();

				//xoa giao dien nhap text
				etInput.setText("");
			}
		});
	}

	/**
	 * Without a phone number on record, opens the phone input layer and makes no server call.
	 * Otherwise asks ApiClient to activate the account with that number; only response code "000"
	 * marks the user active and reloads through initData, while other codes and network failures
	 * change nothing.
	 */
	private void activeUser() {
		if("".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
			GuestPhoneInputView guestPhoneInputView = new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", "");
			DialogManager.getInstance().showLayer(guestPhoneInputView);
		} else {
			ApiClient.getInstance().activateAccount(ModelMoboUserInfo.getInstance().getUserPhoneNo(), new Callback<ResponseAPIUser>() {	
				@Override
				public void success(ResponseAPIUser result, Response response) {
					if("000".equals(result.getResponseCode())){
						ModelMoboUserInfo.getInstance().setUserActive(true);
						initData();
					}
				}
				@Override
				public void failure(RetrofitError error) {}
			});
		}
	}

	/**
	 * Maps the model's connection state onto the banner. Errors are only logged, so a missing view
	 * cannot break construction.
	 */
	private void checkConnectionStatus() {
		try {
			switch (ModelMoboChat.getInstance().getConnectionStatus()) {
			case ChatConstant.CONNECTION_LOST:
				updateConnectionStatus(ChatConstant.CONNECTION_LOST);
				break;
			case ChatConstant.CONNECTION_DONE:
				updateConnectionStatus(ChatConstant.CONNECTION_DONE);
				// A fresh connection shows "connected" for 2000 ms, then switches to
				// CONNECTION_CLOSE, which hides the banner after another 3000 ms, about 5 seconds
				// in all.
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
			LogManager.getInstance().error(TAG, "checkConnectionStatus Error: " + e.getMessage());
		}
	}

	/**
	 * UPDATE_CHAT shows the list layout and reloads the singleton through initData. Returning true
	 * marks every message as handled, including unknown codes.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CHAT:
				showListChatMessageLayout();
				getInstance().initData();
				break;

			default:
				break;
			}
			return true;
		}
	});

	private static LayerMenuChatComposeChat instance = null;

	/**
	 * Creates a layer with the SDK activity when none exists; the constructor itself stores the
	 * new instance.
	 */
	public static LayerMenuChatComposeChat getInstance() {
		if (instance == null) {
			instance = new LayerMenuChatComposeChat(MoboSDK.getInstance().getActivity());
		}

		return instance;
	}

	/**
	 * Does nothing without a current group id. Otherwise opens the private settings when isGroup
	 * is 0 and the group settings in all other cases.
	 */
	private void goToSetting() {
		if(SessionManagement.getInstance().getCurGroupId() == null || SessionManagement.getInstance().getCurGroupId().isEmpty()) {
			return;
		}

		if(isGroup == 0) {
			DialogManager.getInstance().showPrivateChatSetting();
		} else {
			DialogManager.getInstance().showGroupChatSetting();
		}

		ModelManagement.getInstance().updateDBChatMessage();
	}

	/**
	 * Header and list controls are looked up on parentView, the rest through this layer's own
	 * findViewById; both reach the same inflated layout because parentView was already added as a
	 * child.
	 */
	private void initControls() {
		llHeaderClose = (LinearLayout)parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_close);
		llHeaderBack = (LinearLayout)parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_back);
		llHeaderHomeAdminGroup = (LinearLayout)parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_home_admin_group);
		llHeaderSetting = (RelativeLayout)parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_ll_setting);
		tvHeaderTitle = (TextView)parentView.findViewById(ResourceIds.sdk_mobo_header_menu_back_arrow_tv_title);

		llNoMessage = (LinearLayout)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_rl_nomsg);
		llNoActive = (LinearLayout)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_ll_no_active);
		lvChatContent = (PullListView)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_lv_content);
		rlFooterChat = (RelativeLayout)parentView.findViewById(ResourceIds.footerChat);
		tvNoActive = (TextView)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_tv_no_active);
		tvNoMsg = (TextView)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_tv_nomsg);
		tvNoMsgWanToSay = (TextView)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_tv_nomsg_want_to_say);
		btnActive = (Button)parentView.findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_btn_active);
		etInput = (EditText)parentView.findViewById(ResourceIds.sdk_mobo_footer_menu_chat_compose_et_input);
		btnSend = (Button)parentView.findViewById(ResourceIds.sdk_mobo_footer_menu_chat_compose_btn_submit);

		ivEmoticons = (ImageView)parentView.findViewById(ResourceIds.sdk_mobo_footer_menu_chat_compose_iv_emoticon);

		rlConnectionStatus = (RelativeLayout)findViewById(ResourceIds.sdk_mobo_menu_chat_connection_layout);
		tvConnectionStatus = (TextView)findViewById(ResourceIds.sdk_mobo_menu_chat_connection_tv_status);

		rlNotMaintenance = (RelativeLayout)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_rl_not_maintenance);
		llMaintenance =(LinearLayout)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_ll_server_maintenance);
		tvMaintenance = (TextView)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_tv_server_maintenance);
		llUpdateRequired =(LinearLayout)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_ll_update_required);
		tvUpdateRequired = (TextView)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_tv_update_required);
		btnUpdateRequired =(Button)findViewById(ResourceIds.sdk_mobo_menu_chat_compose_chat_btn_update_required);
	}

	private void initControlsActions() {
		llHeaderClose.setOnClickListener(this);
		llHeaderBack.setOnClickListener(this);
		llHeaderSetting.setOnClickListener(this);
		llHeaderHomeAdminGroup.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		ivEmoticons.setOnClickListener(this);

		llNoMessage.setOnTouchListener(this);

		lvChatContent.setOnTouchListener(this);
		lvChatContent.setPullListViewListener(this);

		btnActive.setOnClickListener(this);

		btnUpdateRequired.setOnClickListener(this);

		// Titles longer than 25 characters are cut to their first 25 plus "...", so a 30-character
		// name shows 28 characters. Only shorter titles reach the support check, so a long title
		// keeps the group name in the default color.
		String title = SessionManagement.getInstance().getCurGroupName();

		// The color is reset to black first so that only the support branch below turns it red.
		tvHeaderTitle.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(ColorResources.c_black_2));

		if(title.length() > 25) {
			String detail = "...";
			title = title.substring(0, 25) + detail;
			tvHeaderTitle.setText(title);
		} else {
			if(strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
				//check neu la support ca nhan thi
				tvHeaderTitle.setText(ModelMoboChat.getInstance().getModelSupportUser().getFullname());
				tvHeaderTitle.setTextColor(Color.RED);
			} else {
				tvHeaderTitle.setText(SessionManagement.getInstance().getCurGroupName());
			}
		}

		btnSend.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_send));

		// initVariables has just replaced both lists with empty ones, so at construction this
		// check holds and pull-to-refresh starts off; initData and showNameInGroup turn it back on
		// once 20 or more rows are shown.
		if(isGroup == 1) {
			if(listGroupChat!=null && listGroupChat.size() < nNumberOfLoadingItem) {
				lvChatContent.setPullRefreshEnable(false);
			}
		} else {
			if(listChatMessages!=null && listChatMessages.size() < nNumberOfLoadingItem) {
				lvChatContent.setPullRefreshEnable(false);
			}
		}

		// In groups of type 1, the admin home button takes the place of settings. In the support
		// conversation, settings and back are made INVISIBLE, which keeps their space in the
		// header. When isGroup is 1, groupMember must not be null.
		llHeaderSetting.setVisibility(View.VISIBLE);
		if(isGroup == 1) {
			if(groupMember.getGroupType() == 1) {
				llHeaderHomeAdminGroup.setVisibility(View.VISIBLE);
				llHeaderSetting.setVisibility(View.INVISIBLE);
			} else {
				llHeaderHomeAdminGroup.setVisibility(View.GONE);
				llHeaderSetting.setVisibility(View.VISIBLE);
			}
			llHeaderBack.setVisibility(View.VISIBLE);
		} else {
			if(SessionManagement.getInstance().getCurGroupId().equals(ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), ModelMoboChat.getInstance().getModelSupportUser().getUserId()))) {
				llHeaderSetting.setVisibility(View.INVISIBLE);
				llHeaderBack.setVisibility(View.INVISIBLE);
			} else {
				llHeaderSetting.setVisibility(View.VISIBLE);
				llHeaderBack.setVisibility(View.VISIBLE);
			}
		}

		checkConnectionStatus();
	}

	/**
	 * Sizes the layer to 90% of the screen in each direction and centers it: on 1080x1920 that
	 * gives 972x1728 at x = 540 - 486 = 54, y = 960 - 864 = 96.
	 */
	private void initParentView(View parentView) {
		MEUtil.applyFontToView(parentView);

		DisplayMetrics dm = new DisplayMetrics();
		MoboSDK.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) (dm.widthPixels * 0.9);
		int height = (int) (dm.heightPixels * 0.9);

		int x, y ;
		x = (dm.widthPixels / 2) - (width / 2);
		y = (dm.heightPixels / 2) - (height / 2);
		DialogManager.getInstance().setLayerBounds(x, y, width, height);
	}

	private void initTextSendMessageSettings() {
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()<=0) {
					btnSend.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_send));
				} else {
					btnSend.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_send));
				}
			}
		});

		// Focusing the input closes the emoticon panel and clears the shared flag, so the other
		// handlers do not try to close it again.
		etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					DialogManager.getInstance().hideEmoticon();
					ChatUtils.isEmoticonDisplayed = false;
				}
			}
		});
	}

	/**
	 * Runs from the constructor and again from initData; each run replaces the three lists and the
	 * adapter and registers a new layout listener.
	 */
	private void initVariables() {
		mLoadingHandler = new Handler();
		nNumberOfLoadingItem = 20;
		groupMember = ModelManagement.getInstance().getGroupMember(SessionManagement.getInstance().getCurGroupId());
		// Records the list width once, after the first layout, then removes itself.
		// removeOnGlobalLayoutListener only exists from API 16, so older versions use the
		// deprecated name.
		lvChatContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				SessionManagement.getInstance().setnListViewChatWidth(lvChatContent.getWidth());
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					lvChatContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					lvChatContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
		listGroupChat = new ArrayList<DBModelChatMessage>();
		listChatMessages = new ArrayList<DBModelChatMessage>();
		listTotalChat = new ArrayList<DBModelChatMessage>();
		adapterMenuChatIM = new AdapterMenuChatIM(getContext(), listTotalChat);
		lvChatContent.setAdapter(adapterMenuChatIM);
		// Depends on the support user model being loaded; initControlsActions and the static
		// helpers compare against this value.
		strSupportGroupId = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), ModelMoboChat.getInstance().getModelSupportUser().getUserId());

		// Uses the stored group member when there is one. Otherwise the answer arrives
		// asynchronously, so until the callback runs isGroup keeps its previous value (-1 on first
		// use). Skipped entirely during maintenance.
		if(!ModelMoboChat.getInstance().isChatMaintain()) {
			DBModelGroupMember model = ModelManagement.getInstance().getGroupMember(SessionManagement.getInstance().getCurGroupId());
			if(model != null) {
				isGroup = model.getIsGroup();
			} else {
				ChatUtils.checkIsGroup(SessionManagement.getInstance().getCurGroupId(), new IChatCheckIsGroup() {	
					@Override
					public void failure(String strMessage) {}
					@Override
					public void checkIsGroup(int isGroup) {
						LayerMenuChatComposeChat.isGroup = isGroup;
					}
				});
			}
		}

		// Closes an emoticon panel left open by an earlier screen.
		if(ChatUtils.isEmoticonDisplayed == true) {
			DialogManager.getInstance().hideEmoticon();
		}
	}

	/**
	 * Fetches the support messages with the current time. On success it sets isGroup to 0, stamps
	 * the support user's last contact time, stores the system message, appends the result to
	 * listChatMessages and refreshes the adapter. The list layout is shown even when the result is
	 * null. The waiting dialog is hidden on both success and failure.
	 */
	static void loadSupportMessage(){
		try {
			//load list support message
			MEUtil.showWaitingDialogDelayed();
			ChatAPI.getInstance().getSupportMessages(System.currentTimeMillis(), new IChatGetSupportMessage() {			
				@Override
				public void success(List<DBModelChatMessage> listDBModel) {
					MEUtil.hideWaitingDialog();
					try {
						isGroup = 0;
						if(listDBModel != null) {
							ModelMoboChat.getInstance().getModelSupportUser().setLastContactTime(System.currentTimeMillis());
							ModelManagement.getInstance().addOrUpdateSystemChatMessage(ModelMoboChat.getInstance().toSystemMessageDB());
							listChatMessages.addAll(listDBModel);
							adapterMenuChatIM.updateListChat(listChatMessages, curChatMessage);
						}
						showListChatMessageLayout();
					} catch (Exception e) {
						LogManager.getInstance().debug(TAG, "getSupportMessage Success Error: " + e.getMessage());
					}
				}
				@Override
				public void failure() {
					MEUtil.hideWaitingDialog();
				}
			});
		} catch (Exception e) {
			LogManager.getInstance().error(TAG, "getSupportMessage Error: " + e.getMessage());
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Close resets every screen visibility flag before leaving.
		if(v == llHeaderClose) {
			ChatUtils.resetAllScreenVisibilityState();
			closeButtonPressed();
		}
		else if(v == llHeaderBack) {
			if(ChatUtils.isKeyboardDisplayed()) {
				ChatUtils.hideKeyboard(etInput);
			}
			SessionManagement.getInstance().setChatVisible(false);
			SessionManagement.getInstance().setChatMainVisible(false);
			SessionManagement.getInstance().setRecentChatVisible(false);
			ModelMoboChat.getInstance().updateNumberOfGMChat("0");
			listChatMessages.clear();

			if(strSupportGroupId!=null && strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
				//mobo support
				if(LayerGameList.currentTab == -1) {
					closeButtonPressed();
				} else {
					DialogManager.getInstance().showTab(LayerGameList.currentTab);
				}
			} else {
				DialogManager.getInstance().showTab(1);
			}
		}
		else if(v == llHeaderSetting) {
			// Settings needs both a network connection and a Smartfox connection; otherwise the
			// tap is ignored.
			if(MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
				SessionManagement.getInstance().setChatVisible(false);
				SessionManagement.getInstance().setChatMainVisible(false);
				SessionManagement.getInstance().setRecentChatVisible(false);
				goToSetting();
			}
		}
		else if(v == btnSend) {
			// Sending needs the same two connections, and empty input is ignored.
			// saveDBAndUpdateLayout checks connectivity again, so a connection dropped in between
			// marks the message as failed.
			if(MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
				strChatMessage = etInput.getText().toString();
				if(!"".equals(strChatMessage)) {
					showListChatMessageLayout();
					sendMessage();
				}
			}
		}
		else if(v == ivEmoticons) {
			// Anchors the emoticon popup on the current layer and attaches it to the input field.
			DialogManager.getInstance().getEmoticonPopup().showAt((View) DialogManager.getInstance().getCurrentLayer());
			ChatUtils.setUpEmoticon(etInput);
		}
		else if(v == llHeaderHomeAdminGroup) {
			// Lets a group admin choose to open or close the group. Each choice writes the new
			// group type locally before the server answers, and restores the old type with an
			// alert if the server call fails.
			if(MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
				DialogManager.getInstance().showConfirmDialog(
						MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_title),
						MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.sdk_mobo_compose_chat_group_page_dialog_content),
						MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_setting_delete_messsage_cancel),
						MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.sdk_mobo_compose_chat_group_page_dialog_btn_open),
						new OnPositiveButtonClicked() {							
							@Override
							public void onPositiveButtonClicked() {
								MEUtil.showWaitingDialog();
								groupMember.setGroupType(0);
								ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);

								//Open public group
								ChatUtils.openGroup(SessionManagement.getInstance().getCurGroupId(), new IChatCallBack() {			
									@Override
									public void success(String strMessage) {
										MEUtil.hideWaitingDialog();
									}

									@Override
									public void failure(String strMessage) {
										MEUtil.hideWaitingDialog();
										groupMember.setGroupType(1);
										ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);
										MEUtil.showAlertMessage(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.sdk_mobo_compose_chat_group_page_dialog_open_group_fail));
									}
								});
							}
						}, new OnNegativeButtonClicked() {
							@Override
							public void onNegativeButtonClicked() {
								MEUtil.showWaitingDialog();
								groupMember.setGroupType(1);
								ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);

								//Close group
								ChatUtils.closeGroup(SessionManagement.getInstance().getCurGroupId(), new IChatCallBack() {
									@Override
									public void success(String strMessage) {
										//remove chat
										ChatUtils.removeGroupChat(SessionManagement.getInstance().getCurGroupId());

										//remove message data
										ChatUtils.removeMessage(SessionManagement.getInstance().getCurGroupId());

										MEUtil.hideWaitingDialog();
									}

									@Override
									public void failure(String strMessage) {
										MEUtil.hideWaitingDialog();
										groupMember.setGroupType(0);
										ModelManagement.getInstance().addOrUpdateGroupMember(groupMember);
										MEUtil.showAlertMessage(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.sdk_mobo_compose_chat_group_page_dialog_close_group_fail));
									}
								});
							}
						});
			}
		}
		else if(v == btnActive) {
			activeUser();
		}
		else if(v == btnUpdateRequired) {
			updateProfile();
		}
	}
	
	/**
	 * Does nothing while offline. An account level that cannot be parsed counts as 0; below 2, the
	 * account link layer opens with level 2. Otherwise it activates the account like activeUser,
	 * but on success also shows the list, and on other codes shows the server message as a toast.
	 */
	private void updateProfile() {
		if (MEUtil.isNetworkConnected(getContext())) {
			int accountLevel = 0;
			try {
				accountLevel = Integer.parseInt(ModelMoboUserInfo.getInstance().getAccountLevel());
			} catch (Exception e) {
				
			}
			if (accountLevel < 2) {
				AccountLinkLayer accountLinkLayer = new AccountLinkLayer(MoboSDK.getInstance().getActivity(), 2);
				DialogManager.getInstance().showLayer(accountLinkLayer);
				
			} else {
				if("".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())) {
					GuestPhoneInputView guestPhoneInputView = new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", "");
					DialogManager.getInstance().showLayer(guestPhoneInputView);
				} else {
					ApiClient.getInstance().activateAccount(ModelMoboUserInfo.getInstance().getUserPhoneNo(), new Callback<ResponseAPIUser>() {	
						@Override
						public void success(ResponseAPIUser result, Response response) {
							if("000".equals(result.getResponseCode())){
								ModelMoboUserInfo.getInstance().setUserActive(true);
								showListChatMessageLayout();
								
								initData();
							} else {
								Toast.makeText(MoboSDK.getInstance().getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void failure(RetrofitError error) {}
					});
				}
			}
		}
	}

	/**
	 * Empties the shared name map held by ModelMoboChat, so the next showNameInGroup pass starts
	 * with no remembered sender.
	 */
	static void resetMapNameInGroup() {
		mapNameChat = ModelMoboChat.getInstance().getNameMessageData();
		if(mapNameChat!=null && mapNameChat.size() > 0){
			mapNameChat.clear();
		}
		ModelMoboChat.getInstance().setNameMessageData(mapNameChat);
	}
	/**
	 * Maps a group id to the id of the last other sender given a name row; "" after one of the
	 * user's own messages.
	 */
	private static HashMap<String, String> mapNameChat;

	/**
	 * Builds the outgoing message with id and cid both taken from one millisecond timestamp,
	 * stores it, appends it, records it as the last sent message and clears the input. It then
	 * updates the recent chat entry and the group member name. Exceptions are only logged, so
	 * sendMessage still sends after a database error.
	 */
	private void saveDBAndUpdateLayout() {
		LogManager.getInstance().debug(TAG, "Save db and update layout into chat screen");

		lCurrentTime = System.currentTimeMillis();
		curChatMessage = new DBModelChatMessage();
		try {
			boolean bIsFail = !MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) || !SmartfoxService.isConnected();
			curChatMessage.setId(lCurrentTime);
			curChatMessage.setMessage(strChatMessage);
			curChatMessage.setFromUserId(ModelMoboUserInfo.getInstance().getUserId());
			curChatMessage.setGroupId(SessionManagement.getInstance().getCurGroupId());
			curChatMessage.setDateChat(ChatUtils.dateConvert(lCurrentTime));
			curChatMessage.setTimeChat(ChatUtils.timeConvert(lCurrentTime));
			curChatMessage.setIsGroup(isGroup);
			curChatMessage.setCid(String.valueOf(lCurrentTime));
			curChatMessage.setType(ChatConstant.TYPE_SENDER);
			// -2 when the network or Smartfox is down at this moment, otherwise 3; initData later
			// rewrites 3 to -1 on reload.
			curChatMessage.setStatus(bIsFail ? -2 : 3);
			ModelManagement.getInstance().addOrUpdateChatMessage(curChatMessage);
			updateListChat(curChatMessage, listChatMessages);
			SessionManagement.getInstance().setLastSenderLastMessage(curChatMessage);
			// Cleared only after strChatMessage was read, so sendMessage still has the text.
			etInput.setText("");

			String strLastMessage = "";
			// The preview keeps the first 40 characters plus "...": a 50-character message becomes
			// 43 characters. In groups, the user's name is prefixed in bold HTML.
			if(strChatMessage.length() > 40) {
				strLastMessage = strChatMessage.substring(0, 40) + "...";
			} else {
				strLastMessage = strChatMessage;
			}

			if(isGroup == 1) {
				strLastMessage = "<font color=#000000><b>" + ModelMoboUserInfo.getInstance().getUserFullName() + "</b></font>: " + strLastMessage;
			}
			DBModelChatRecent dbChatRecent = ModelManagement.getInstance().getChatRecent(SessionManagement.getInstance().getCurGroupId());
			if(dbChatRecent != null) {
				LogManager.getInstance().debug(TAG, "Store chat recent and group member into db");
				dbChatRecent.setLastMessage(strLastMessage);
				dbChatRecent.setLastMessageTime(ChatUtils.timeConvert(lCurrentTime));
				dbChatRecent.setLastMessageDate(ChatUtils.dateConvert(lCurrentTime));
				dbChatRecent.setLastTime(lCurrentTime);
				if(bIsFail){
				dbChatRecent.setIsRead(-1);	
				}
				ModelManagement.getInstance().addOrUpdateChatRecent(dbChatRecent);

				// Renames the stored group member to the header title. This runs only when a
				// recent chat entry exists, and it assumes the group member exists too; otherwise
				// the exception is caught and logged.
				DBModelGroupMember dbGroupMember = ModelManagement.getInstance().getGroupMember(SessionManagement.getInstance().getCurGroupId());
				dbGroupMember.setName(tvHeaderTitle.getText().toString());
				ModelManagement.getInstance().addOrUpdateGroupMember(dbGroupMember);
			} else {
				LogManager.getInstance().debug(TAG, "model recent chat is null");
			}
		} catch (Exception e) {
			LogManager.getInstance().error(TAG, "DB error: " + e.getMessage());
		}
	}

	/**
	 * Saves first so that curChatMessage and strChatMessage describe this message. They are copied
	 * into finals so the background task sends this message even if a later send replaces the
	 * static fields.
	 */
	private void sendMessage() {
		LogManager.getInstance().debug(TAG, "Send message function");
		saveDBAndUpdateLayout();
		final String strMessageToSend = strChatMessage;
		final DBModelChatMessage sentChatMessage = curChatMessage;
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Sends with the local timestamp id. The callbacks here take no action, so this
				// method never changes the message after handing it off.
				return ChatAPI.getInstance().sendMessageToRoom(SessionManagement.getInstance().getCurGroupId(), strMessageToSend, isGroup, sentChatMessage.getId(), new IChatCallBack() {					
					@Override
					public void success(final String strMessage) {
					}
					@Override
					public void failure(final String strMessage) {
					}
				});
			}
		}.execute();
	}

	/**
	 * Rebuilds listGroupChat from scratch. Stored name rows are skipped. A received or other
	 * message whose sender differs from the remembered one gets a new name row first: friend name,
	 * else full name, else user id. The user's own messages reset the remembered sender to "". For
	 * example, A, A, me, A becomes name A, A, A, me, name A, A.
	 */
	static void showNameInGroup(List<DBModelChatMessage> listChatMessages, DBModelChatMessage curMessage) {
		try {
			resetMapNameInGroup();
			mapNameChat = ModelMoboChat.getInstance().getNameMessageData();
			DBModelFriend model = null;
			if(listGroupChat != null) {
				listGroupChat.clear();
			}

			for (DBModelChatMessage value : listChatMessages) {
				//system message
				if(value.getType() == ChatConstant.TYPE_MESSAGE_NAME) {
					continue;
				}
				if(value.getType() == ChatConstant.TYPE_RECEIVER || value.getType() == ChatConstant.TYPE_OTHER ) {
					ModelFriend friend = new ModelFriend();
					friend.setId(value.getFromUserId());
					// The placeholder friend holds only the id; a stored friend replaces it with
					// the JSON parsed by GSON. A non-numeric user id makes Long.valueOf throw,
					// which is caught below and leaves the list partly built.
					model = ModelManagement.getInstance().getFriend(Long.valueOf(value.getFromUserId()));
					if(model != null) {
						friend = vn.lanbevan.sdk.lib.Message.GSON.fromJson(model.getFriend(), ModelFriend.class);
					}
					if(!value.getFromUserId().equals(mapNameChat.get(SessionManagement.getInstance().getCurGroupId()))) {
						mapNameChat.put(SessionManagement.getInstance().getCurGroupId(), value.getFromUserId());

						DBModelChatMessage dbSystemMessage = new DBModelChatMessage();
						if(friend.getName() == null && friend.getFullName() == null) {
							dbSystemMessage.setMessage(friend.getId());
						} else {
							dbSystemMessage.setMessage(friend.getName() != null ? friend.getName() : friend.getFullName());
						}
						dbSystemMessage.setType(ChatConstant.TYPE_MESSAGE_NAME);
						listGroupChat.add(dbSystemMessage);
					}
				} else {
					if(value.getType() == ChatConstant.TYPE_SENDER) {
						mapNameChat.put(SessionManagement.getInstance().getCurGroupId(), "");
					}
				}
				listGroupChat.add(value);
				// The adapter and pull-to-refresh are updated after every item, so the final state
				// reflects the whole list; 20 or more rows, name rows included, turn
				// pull-to-refresh on.
				adapterMenuChatIM.updateListChat(listGroupChat, curMessage);
				if(listGroupChat.size() < 20) {
					lvChatContent.setPullRefreshEnable(false);
				} else {
					lvChatContent.setPullRefreshEnable(true);
				}
			}
		} catch (Exception e) {
			LogManager.getInstance().error(TAG, "showNameInGroup Error: " + e.getMessage());
		}
	}

	/**
	 * Chooses support-specific empty texts for the support conversation and general ones
	 * otherwise, and hides the keyboard.
	 */
	static void showNoMesageLayout() {
		rlNotMaintenance.setVisibility(View.VISIBLE);
		lvChatContent.setVisibility(View.GONE);
		llNoMessage.setVisibility(View.VISIBLE);
		llMaintenance.setVisibility(View.GONE);

		if(strSupportGroupId!=null && strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
			tvNoMsg.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_support_no_message_title));
			tvNoMsgWanToSay.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_support_no_message_title_want_to_say));
		} else {
			tvNoMsg.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_no_mess));
			tvNoMsgWanToSay.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_no_mess_want_to_say));
		}

		if(ChatUtils.isKeyboardDisplayed()) {
			ChatUtils.hideKeyboardWithoutEdittext(MoboSDK.getInstance().getActivity());
		}
	}
	
	/**
	 * Hides the list, the empty view and the footer, inserts the user id into the not-active text,
	 * and removes the settings and back buttons.
	 */
	private void showNotActiveStatus() {
		llNoActive.setVisibility(View.VISIBLE);
		llNoMessage.setVisibility(View.GONE);
		lvChatContent.setVisibility(View.GONE);
		
		tvNoActive.setText(String.format(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_account_not_active), ModelMoboUserInfo.getInstance().getUserId()));
		
		rlFooterChat.setVisibility(View.GONE);
		
		tvHeaderTitle.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_support));
		llHeaderSetting.setVisibility(View.GONE);
		llHeaderBack.setVisibility(View.GONE);
	}

	static void showListChatMessageLayout() {
		// The null checks let the handler or asynchronous callbacks call this before initControls
		// has filled the static views.
		if(lvChatContent != null && llNoMessage != null && llMaintenance != null) {
			rlNotMaintenance.setVisibility(View.VISIBLE);
			lvChatContent.setVisibility(View.VISIBLE);
			llNoMessage.setVisibility(View.GONE);
			llMaintenance.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Shows the maintenance panel instead of the chat; the server text is used only when the model
	 * provides one.
	 */
	private static void showServerMaintenanceLayout() {
		if(lvChatContent != null && llNoMessage != null && llMaintenance != null) {
			rlNotMaintenance.setVisibility(View.GONE);
			lvChatContent.setVisibility(View.GONE);
			llNoMessage.setVisibility(View.GONE);
			llMaintenance.setVisibility(View.VISIBLE);
			llHeaderHomeAdminGroup.setVisibility(View.GONE);

			String message = ModelMoboChat.getInstance().getChatMaintainMessage();
			if(message != null) {
				tvMaintenance.setText(message);
			}
			tvHeaderTitle.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_support));
		}
	}
	
	/**
	 * Replaces the chat with the update-required panel, inserting the user id into its text, and
	 * hides the footer and header actions.
	 */
	private void showUpdateRequiredView() {
		llNoMessage.setVisibility(View.GONE);
		llUpdateRequired.setVisibility(View.VISIBLE);
		rlFooterChat.setVisibility(View.GONE);
		tvHeaderTitle.setText("Support");
		tvHeaderTitle.setTextColor(Color.RED);
		llHeaderSetting.setVisibility(View.GONE);
		llHeaderBack.setVisibility(View.GONE);
		
		tvUpdateRequired.setText(String.format(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_account_level_fail), ModelMoboUserInfo.getInstance().getUserId()));
		llMaintenance.setVisibility(View.GONE);
		llHeaderHomeAdminGroup.setVisibility(View.GONE);
	}

	/**
	 * Entry point for incoming messages, run on the UI thread. Name rows are only stored. For
	 * other messages, a receiver message in the support group is assigned the support user as
	 * sender, then stored and appended through updateListChat.
	 */
	public static void updateChatReceiver(final DBModelChatMessage dbChatMessage) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lvChatContent.setVisibility(View.VISIBLE);
				llNoMessage.setVisibility(View.GONE);

				if(dbChatMessage.getType() != ChatConstant.TYPE_MESSAGE_NAME) {
					if(dbChatMessage.getType() == ChatConstant.TYPE_RECEIVER && strSupportGroupId.equals(dbChatMessage.getGroupId())) dbChatMessage.setFromUserId(ModelMoboChat.getInstance().getModelSupportUser().getUserId());
					ModelManagement.getInstance().addOrUpdateChatMessage(dbChatMessage);

					if(LayerMenuChatComposeChat.curChatMessage == null) {
						LayerMenuChatComposeChat.curChatMessage = dbChatMessage;
					}

					if(strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
						LayerMenuChatComposeChat.curChatMessage = dbChatMessage;
					}

					// Recreates the list if a message arrives before initVariables has created it.
					if(listChatMessages == null) {
						listChatMessages = new ArrayList<DBModelChatMessage>();
					}
					updateListChat(dbChatMessage, listChatMessages);
				} else {
					ModelManagement.getInstance().addOrUpdateChatMessage(dbChatMessage);
				}
			}
		});
	}

	/**
	 * Acts only for active users. Every state except CONNECTION_CLOSE shows the banner with its
	 * text. CONNECTION_CLOSE shows "connected" and hides the banner 3000 ms later.
	 */
	public static void updateConnectionStatus(final int value) {
		if(ModelMoboUserInfo.getInstance().isUserActive()) {
			MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					switch (value) {
					case ChatConstant.CONNECTION_LOST:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_connection_status_disconnected));
						break;
					case ChatConstant.CONNECTION_DONE:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_connection_status_connected));
						break;
					case ChatConstant.CONNECTION_DOING:
						rlConnectionStatus.setVisibility(View.VISIBLE);
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_connection_status_connecting));
						break;
					case ChatConstant.CONNECTION_CLOSE:
						tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_connection_status_connected));
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								rlConnectionStatus.setVisibility(View.GONE);
							}
						}, 3000);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Removes the message from the database, looked up by group id and id, and from the list. The
	 * adapter is redrawn only when the list actually held an equal message.
	 */
	public static void updateDeleteRetry(final DBModelChatMessage dbChatMessage, final String strGroupId) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				DBModelChatMessage chatDb = ModelManagement.getInstance().getChatMessage(strGroupId, String.valueOf(dbChatMessage.getId()));
				if(chatDb!= null) {
					ModelManagement.getInstance().removeMessage(chatDb);
				}
				if(listChatMessages.remove(dbChatMessage)) adapterMenuChatIM.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Redraws the current adapter on the UI thread; does nothing before one exists.
	 */
	public static void updateScreen() {
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(adapterMenuChatIM != null) {
					adapterMenuChatIM.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Looks up the stored copy by cid and saves it again. It is appended when the list lacks it;
	 * otherwise the list is only redrawn.
	 */
	public static void updateSentStatus(final DBModelChatMessage dbChatMessage, final String strGroupId) {
		MoboSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DBModelChatMessage chatDb = ModelManagement.getInstance().getChatMessage(dbChatMessage.getCid());
				if(chatDb != null) {
					ModelManagement.getInstance().addOrUpdateChatMessage(chatDb);
					if(!listChatMessages.contains(chatDb)) updateListChat(chatDb, listChatMessages); else adapterMenuChatIM.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The parameters shadow the static fields of the same names; the static curChatMessage is
	 * reached through the class name. Group messages rebuild listGroupChat with name rows, and
	 * others go to the adapter directly, both with the last sent message from SessionManagement.
	 */
	static void updateListChat(DBModelChatMessage curChatMessage, List<DBModelChatMessage> listChatMessages) {
		listChatMessages.add(curChatMessage);
		if(LayerMenuChatComposeChat.curChatMessage == null) {
			LayerMenuChatComposeChat.curChatMessage = curChatMessage;
		}
		if(strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
			LayerMenuChatComposeChat.curChatMessage = curChatMessage;
		}
		if(curChatMessage.getIsGroup() == 1) {
			showNameInGroup(listChatMessages, SessionManagement.getInstance().getLastSenderLastMessage());
		} else {
			adapterMenuChatIM.updateListChat(listChatMessages, SessionManagement.getInstance().getLastSenderLastMessage());
		}
	}

	/**
	 * Full reload of the current conversation. Inactive users only get the not-active view. Any
	 * exception is logged and leaves the screen partly updated.
	 */
	public void initData() {
		if(!ModelMoboUserInfo.getInstance().isUserActive()) {
			//Account not active
			showNotActiveStatus();
		} else {
			try {
				updateConnectionStatus(ModelMoboChat.getInstance().getConnectionStatus());
				SessionManagement.getInstance().setChatVisible(true);
				
				ModelManagement.getInstance().updateDBChatMessage();
				showListChatMessageLayout();
				
				// Replaces the lists and the adapter again, so anything appended before this point
				// is dropped.
				initVariables();
	

				String title = SessionManagement.getInstance().getCurGroupName();

				tvHeaderTitle.setTextColor(MoboSDK.getInstance().getActivity().getResources().getColor(ColorResources.c_black_2));

				if(title.length() > 25) {
					String detail = "...";
					title = title.substring(0, 25) + detail;
					tvHeaderTitle.setText(title);
				} else {
					if(strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())) {
						//check neu la support ca nhan thi
						tvHeaderTitle.setText(ModelMoboChat.getInstance().getModelSupportUser().getFullname());
						tvHeaderTitle.setTextColor(Color.RED);
					} else {
						tvHeaderTitle.setText(SessionManagement.getInstance().getCurGroupName());
					}
				}

				btnSend.setText(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_compose_message_chat_send));

				// Unlike initControlsActions, settings starts INVISIBLE here, and the admin home
				// button is hidden for non-group conversations.
				llHeaderSetting.setVisibility(View.INVISIBLE);
				if(isGroup == 1) {
					if(groupMember.getGroupType() == 1) {
						llHeaderHomeAdminGroup.setVisibility(View.VISIBLE);
						llHeaderSetting.setVisibility(View.INVISIBLE);
					} else {
						llHeaderHomeAdminGroup.setVisibility(View.GONE);
						llHeaderSetting.setVisibility(View.VISIBLE);
					}
					llHeaderBack.setVisibility(View.VISIBLE);
				} else {
					llHeaderHomeAdminGroup.setVisibility(View.GONE);
					if(SessionManagement.getInstance().getCurGroupId().equals(ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), ModelMoboChat.getInstance().getModelSupportUser().getUserId()))) {
						llHeaderSetting.setVisibility(View.INVISIBLE);
						llHeaderBack.setVisibility(View.INVISIBLE);
					} else {
						llHeaderSetting.setVisibility(View.VISIBLE);
						llHeaderBack.setVisibility(View.VISIBLE);
					}
				}

				//clean all
				if(etInput != null) {
					etInput.setText("");
					initTextSendMessageSettings();
				}
				
				if(listChatMessages != null) {
					listChatMessages.clear();
				}

				// The support conversation loads asynchronously from the server. Other
				// conversations load from the database, starting at offset "0".
				if(strSupportGroupId != null && strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())){
					LayerMenuChatComposeChat.loadSupportMessage();
				} else {
					//update layout
					listChatMessages = DatabaseService.getChatMessageByGroupId(SessionManagement.getInstance().getCurGroupId(), "0");
					if(listChatMessages==null ||listChatMessages.size() == 0) {
						LayerMenuChatComposeChat.showNoMesageLayout();
					} else {
						// Messages still at status 3 become -1 on reload and are saved again.
						for (DBModelChatMessage dbModelChatMessage : listChatMessages) {
							if(dbModelChatMessage.getStatus() == 3) {
								dbModelChatMessage.setStatus(-1);
								ModelManagement.getInstance().addOrUpdateChatMessage(dbModelChatMessage);
							}
						}
						if(isGroup == 1) {
							LayerMenuChatComposeChat.showNameInGroup(listChatMessages, curChatMessage);
						} else {
							// Private chats get a fresh adapter built with the last stored
							// message; 20 or more messages turn pull-to-refresh on.
							DBModelChatMessage dbLastUserSent = DatabaseService.getLastChatMessage(SessionManagement.getInstance().getCurGroupId());
							adapterMenuChatIM = new AdapterMenuChatIM(MoboSDK.getInstance().getActivity(), listChatMessages, dbLastUserSent);
							lvChatContent.setAdapter(adapterMenuChatIM);
							if(listChatMessages.size() < 20) {
								lvChatContent.setPullRefreshEnable(false);
							} else {
								lvChatContent.setPullRefreshEnable(true);
							}
						}
					}
					// Only this branch hides the waiting dialog here; the support path hides it in
					// its callbacks.
					MEUtil.hideWaitingDialog();
				}
			} catch (Exception e) {
				LogManager.getInstance().error(TAG, "initData error: " + e.getMessage());
			}
		}
	}

	/**
	 * List position to scroll to after each refresh, starting at 20 and growing with every page.
	 * It is static, so the value carries across refreshes and instances.
	 */
	static int nSelectionPosition = 20;
	@Override
	public void onRefresh() {
		mLoadingHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(listTotalChat == null) {
					listTotalChat = new ArrayList<DBModelChatMessage>();
				}	
				//update layout
				if(strSupportGroupId != null && strSupportGroupId.equals(SessionManagement.getInstance().getCurGroupId())){
					LayerMenuChatComposeChat.nSelectionPosition += 20;
					if(listTotalChat.size() < nSelectionPosition) {
						nSelectionPosition = listTotalChat.size();
					}
				} else {
					listChatMessages = DatabaseService.getChatMessageByGroupId(SessionManagement.getInstance().getCurGroupId(), String.valueOf(listChatMessages.size()));
					if(listChatMessages.size() < 20) {
						nSelectionPosition += listChatMessages.size();
					} else {
						nSelectionPosition += 20;
					}
					adapterMenuChatIM.updateListChat(listChatMessages, curChatMessage);
				}
				lvChatContent.setSelection(nSelectionPosition);

				onLoad();
			}
		}, 2000);
	}

	/**
	 * Stops the refresh header and stamps it with the current time; without this the pull spinner
	 * keeps running.
	 */
	final void onLoad() {
		lvChatContent.stopRefresh();
		lvChatContent.setRefreshTime(ChatUtils.timeConvert(System.currentTimeMillis()));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(view == llNoMessage) {
			if(ChatUtils.isKeyboardDisplayed()) {
				ChatUtils.hideKeyboard(etInput);
			}
			if(ChatUtils.isEmoticonDisplayed) {
				DialogManager.getInstance().hideEmoticon();
				ChatUtils.isEmoticonDisplayed = false;
			}
		}
		else if(view == lvChatContent) {
			if(ChatUtils.isKeyboardDisplayed()) {
				ChatUtils.hideKeyboard(etInput);
			}
			if(ChatUtils.isEmoticonDisplayed) {
				DialogManager.getInstance().hideEmoticon();
				ChatUtils.isEmoticonDisplayed = false;
			}
		}
		return false;
	}
}

/*
 * A list adapter that shows nearby suggested friends, one row per ModelFriendSuggest. Each row
 * shows the avatar, name, distance, a sex icon, the first game's icon, the age and whether an
 * invitation was already sent. Click listeners made in getView call back into the adapter. The add
 * button runs setRequestSent, which marks the suggestion and sends a friend invite. The chat area
 * runs getInfoOfFriend, whose result listener stores the friend and calls chatWithFriend to open
 * or create a one-to-one chat.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelGame;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSuggest;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

public class AdapterMenuChatAddFriendLocation extends BaseAdapter
{
  private static String FEMALE;
  private static String KILOMETER;
  private static String MALE;
  private static String METER;
  /**
   * Also used as the log tag by the row listener and result listener classes.
   */
  static String TAG = AdapterMenuChatAddFriendLocation.class.getSimpleName();
  private Context mContext;
  /**
   * Held by reference and read directly by getCount and getView, so whoever changes this list must
   * call notifyDataSetChanged.
   */
  private List<ModelFriendSuggest> mListFriend;

  /**
   * getSex() is compared with MALE "1" and FEMALE "0"; any other value, including null, shows the
   * third icon.
   */
  static
  {
    KILOMETER = "km";
    METER = "m";
    MALE = "1";
    FEMALE = "0";
  }

  public AdapterMenuChatAddFriendLocation(Context paramContext, List<ModelFriendSuggest> paramList)
  {
    this.mContext = paramContext;
    this.mListFriend = paramList;
  }

  /**
   * Adds a wrap-content image view (-2 is WRAP_CONTENT) to the given layout. Picasso loads into it
   * only when the corrected URL is non-empty, but the view is added either way.
   */
  private void addIconGame(String paramString, LinearLayout paramLinearLayout)
  {
    ImageView localImageView = new ImageView(MoboSDK.getInstance().getActivity());
    localImageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    String str = ChatUtils.getRightImageURL(paramString);
    if (!str.isEmpty())
      Picasso.with(this.mContext).load(str).into(localImageView);
    paramLinearLayout.addView(localImageView);
  }

  /**
   * The result arrives later at AddFriendLocationInviteResultListener. Only an exception thrown
   * while starting the call is caught here, and it is only logged.
   */
  private void sendFriendInvitation(String paramString)
  {
    try
    {
      ChatAPI.getInstance().friendInvite(paramString, new AddFriendLocationInviteResultListener(this));
    }
    catch (Exception localException)
    {
      LogManager.getInstance().error(TAG, "sendFriendInvitation Error: " + localException.getMessage());
    }
  }

  /**
   * Ignores null or empty ids. The group id comes from the current user id and the friend id. With
   * no recent chat under that id, SmartfoxService is asked to create a group from the one-element
   * member list. Otherwise the stored group becomes the session's current group and the compose
   * dialog opens in one-to-one mode (isGroup 0).
   */
  final void chatWithFriend(String paramString)
  {
    if ((paramString != null) && (!paramString.isEmpty()))
    {
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(paramString);
      String str = ChatUtils.genGroupId(ModelMoboUserInfo.getInstance().getUserId(), (String)localArrayList.get(0));
      // Set before either branch, so the session names this friend however the chat gets opened.
      SessionManagement.getInstance().setCurChatSingleUserId(paramString);
      if (ModelManagement.getInstance().getChatRecent(str) == null)
      {
        Log.d(TAG, "Go into chat 1-1 : create group in case not exist in recent get from DB");
        SmartfoxService.createGroupChat(localArrayList);
      }
      else
      {
        Log.d(TAG, "Go into chat 1-1 : create group in case exist in recent get from DB");
        // Relies on a group member record existing for every group id that has a recent chat
        // entry.
        DBModelGroupMember localDBModelGroupMember = ModelManagement.getInstance().getGroupMember(str);
        SessionManagement.getInstance().setCurGroupId(str);
        SessionManagement.getInstance().setCurGroupName(localDBModelGroupMember.getName());
        LayerMenuChatComposeChat.isGroup = 0;
        DialogManager.getInstance().openChatCompose();
      }
    }
  }

  public int getCount()
  {
    return this.mListFriend.size();
  }

  public Object getItem(int paramInt)
  {
    return this.mListFriend.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // The id is just the position, so ids are not stable when the list changes.
    return paramInt;
  }

  /**
   * The result goes to AddFriendLocationFriendInfoResultListener, which opens the chat on success;
   * an exception while starting the call is only logged.
   */
  final void getInfoOfFriend(String paramString)
  {
    try
    {
      ChatAPI.getInstance().getGeneralInfo(paramString, new AddFriendLocationFriendInfoResultListener(this));
    }
    catch (Exception localException)
    {
      Log.e(TAG, "" + localException.getMessage());
    }
  }

  public int getViewTypeCount()
  {
    return 1;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    AdapterMenuChatAddFriendLocationHolder localHolder;
    // A new row is inflated and its views cached in a holder set as the tag; a recycled row reuses
    // the holder from its tag.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.mContext).inflate(LayoutIds.sdk_mobo_menu_chat_friends_location_item, paramViewGroup, false);
      localHolder = new AdapterMenuChatAddFriendLocationHolder();
      localHolder.ivAvatar = ((ViewCircleImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_avatar_info));
      localHolder.llCheck = ((LinearLayout)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_ll_avartar_check));
      localHolder.tvName = ((TextView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_tv_name));
      localHolder.tvAge = ((TextView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_tv_age));
      localHolder.tvDistance = ((TextView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_tv_distance));
      localHolder.llContentUncheck = ((LinearLayout)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_ll_content_uncheck));
      localHolder.rlDashline = ((RelativeLayout)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_rl_dashline));
      localHolder.rlChatAction = ((RelativeLayout)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_rl_chat_action));
      localHolder.llButtonCheck = ((LinearLayout)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_ll_add));
      localHolder.ivInvite = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_invite));
      localHolder.ivRequestSent = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_request_sent));
      localHolder.ivMale = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_male));
      localHolder.ivFemale = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_female));
      localHolder.ivGameAvatar = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_game_avatar));
      localHolder.ivLgbt = ((ImageView)paramView.findViewById(ResourceIds.sdk_mobo_chat_friends_location_iv_lgbt));
      paramView.setTag(localHolder);
    }
    else
      localHolder = (AdapterMenuChatAddFriendLocationHolder)paramView.getTag();

    ModelFriendSuggest localModelFriendSuggest = this.mListFriend.get(paramInt);
    // The dashed separator shows only when the list has at least two entries.
    if (this.mListFriend.size() < 2)
      localHolder.rlDashline.setVisibility(View.GONE);
    else
      localHolder.rlDashline.setVisibility(View.VISIBLE);

    // For a null entry none of the row's views are rebound.
    if (localModelFriendSuggest != null)
    {
      String str1 = ChatUtils.getRightImageURL(localModelFriendSuggest.getAvatar());
      String str2 = localModelFriendSuggest.getFullname();
      int i = localModelFriendSuggest.getDistance();
      localHolder.ivAvatar.setImageUrl(str1);
      if (str2 != null)
        localHolder.tvName.setText(str2);
      else
        localHolder.tvName.setText("");
      // A negative distance shows blank. Under 1000 it is shown in meters, so 850 gives "850 m".
      // From 1000 up it is scaled by 0.001 with two decimals, so 1500 gives "1.50 km"; the decimal
      // separator follows the default locale.
      if (i >= 0)
      {
        if (i < 1000)
          localHolder.tvDistance.setText(String.valueOf(i) + " " + METER);
        else
          localHolder.tvDistance.setText(String.format("%.2f", Double.valueOf(0.001D * i)) + " " + KILOMETER);
      }
      else
        localHolder.tvDistance.setText("");

      if (MALE.equals(localModelFriendSuggest.getSex()))
      {
        localHolder.ivMale.setVisibility(View.VISIBLE);
        localHolder.ivFemale.setVisibility(View.GONE);
        localHolder.ivLgbt.setVisibility(View.GONE);
      }
      else if (FEMALE.equals(localModelFriendSuggest.getSex()))
      {
        localHolder.ivMale.setVisibility(View.GONE);
        localHolder.ivFemale.setVisibility(View.VISIBLE);
        localHolder.ivLgbt.setVisibility(View.GONE);
      }
      else
      {
        localHolder.ivMale.setVisibility(View.GONE);
        localHolder.ivFemale.setVisibility(View.GONE);
        localHolder.ivLgbt.setVisibility(View.VISIBLE);
      }

      // only the first game's icon is shown
      List localList = localModelFriendSuggest.getGames();
      // The icon URL is the media domain plus a fixed hdpi icon path plus the first game's icon
      // name; an empty list or null hides the icon.
      if ((localList != null) && (!localList.isEmpty()))
      {
        localHolder.ivGameAvatar.setVisibility(View.VISIBLE);
        String str3 = ChatUtils.getRightImageURL(ModelDomain.getInstance().getUrlMoboMedia() + "/images/games/icon_image/hdpi/" + ((ModelGame)localList.get(0)).getIconImage());
        if (!str3.isEmpty())
          Picasso.with(this.mContext).load(str3).into(localHolder.ivGameAvatar);
      }
      else
        localHolder.ivGameAvatar.setVisibility(View.GONE);

      // Cleared first so a recycled row never keeps a previous age; only a positive count from
      // birthdayCount is shown.
      localHolder.tvAge.setText("");
      if (localModelFriendSuggest.getBirthday() != null)
      {
        int m = ChatUtils.birthdayCount(localModelFriendSuggest.getBirthday());
        if (m > 0)
          localHolder.tvAge.setText(String.valueOf(m));
      }

      // isRequest "1" means an invitation was already sent. The request-sent icon and check
      // overlay show, the invite icon hides, and the avatar drops to alpha 127 of 255.
      if ("1".equals(localModelFriendSuggest.getIsRequest()))
      {
        localHolder.ivRequestSent.setVisibility(View.VISIBLE);
        localHolder.ivInvite.setVisibility(View.GONE);
        localHolder.llCheck.setVisibility(View.VISIBLE);
        localHolder.ivAvatar.setAlpha(127);
      }
      else
      {
        localHolder.ivRequestSent.setVisibility(View.GONE);
        localHolder.ivInvite.setVisibility(View.VISIBLE);
        localHolder.llCheck.setVisibility(View.GONE);
        localHolder.ivAvatar.setAlpha(255);
      }
    }
    // New listeners are made on every bind so they capture this row's current model and holder
    // rather than those of a recycled row.
    localHolder.llButtonCheck.setOnClickListener(new AddFriendLocationInviteClickListener(this, localModelFriendSuggest, localHolder));
    localHolder.rlChatAction.setOnClickListener(new AddFriendLocationChatClickListener(this, localModelFriendSuggest));
    return paramView;
  }

	/**
	 * Marks the suggestion as requested and updates the holder's views at once, then notifies the
	 * list so later binds read the new flag from the model. The invitation is sent only when the
	 * id is non-null and non-empty, after the row is already shown as requested.
	 */
	final void setRequestSent(ModelFriendSuggest paramModelFriendSuggest, AdapterMenuChatAddFriendLocationHolder paramHolder){

		if(paramModelFriendSuggest != null){
			paramModelFriendSuggest.setIsRequest("1");
			paramHolder.ivRequestSent.setVisibility(View.VISIBLE);
			paramHolder.ivInvite.setVisibility(View.GONE);
			paramHolder.llCheck.setVisibility(View.VISIBLE);
			paramHolder.ivAvatar.setAlpha(127);
			notifyDataSetChanged();

			if(paramModelFriendSuggest.getId() != null && !paramModelFriendSuggest.getId().isEmpty()){
				sendFriendInvitation(paramModelFriendSuggest.getId());
			}
		}
	}

}

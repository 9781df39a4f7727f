/*
 * Caches the views of one suggested-friend row and is stored as the row view's tag, so getView
 * skips the view lookups on recycled rows; setRequestSent also updates these views directly.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

class AdapterMenuChatAddFriendLocationHolder
{
  ViewCircleImageView ivAvatar;
  ImageView ivFemale;
  ImageView ivGameAvatar;
  ImageView ivInvite;
  ImageView ivLgbt;
  ImageView ivMale;
  ImageView ivRequestSent;
  LinearLayout llButtonCheck;
  LinearLayout llCheck;
  LinearLayout llContentUncheck;
  RelativeLayout rlChatAction;
  RelativeLayout rlDashline;
  TextView tvAge;
  TextView tvDistance;
  TextView tvName;
}

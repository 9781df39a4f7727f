/*
 * Shows a list of chat messages as rows, using one of two layouts depending on each message's
 * activity type. The constructor sorts the caller's list in place and reads the list width from
 * SessionManagement, and each row's message bubble is sized from that width. Rows whose activity
 * type is "1" render their HTML message, and each link in it is turned into a span that stores its
 * URL and anchor text in SessionManagement and then opens DialogManager's web view. All other rows
 * show a fixed resource string instead of the message text.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.uis.ViewCircleImageView;

public class AdapterMenuChatAdminMobo extends BaseAdapter {

	private static final String TAG = "AdapterAdminMobo";

	private Context mContext;

	private List<DBModelMoboMessage> mListAdminMess;

	private int nListViewWidth;
	private int nMinusWidth;

	/**
	 * Overwritten on every row build and never set as a view tag here, so each call finds its
	 * views afresh.
	 */
	private Holder holder;

	public static boolean isShowCheckViewOK = false;

	/**
	 * listMessage must not be null, because the sort calls size() on it before getCount's null
	 * check can matter.
	 */
	public AdapterMenuChatAdminMobo(Context context, List<DBModelMoboMessage> listMessage) {
		super();
		mContext = context;
		mListAdminMess = listMessage;
		sortListByTime(mListAdminMess);
		nListViewWidth = SessionManagement.getInstance().getListViewMoboAdminWidth();
		// The int division runs before rounding, so a width of 1003 gives 200, and bubbles get 803
		// pixels, about four fifths of the list.
		nMinusWidth = Math.round(nListViewWidth / 5);
	}

	private View getViewHTML(View convertView, ViewGroup parent, DBModelMoboMessage administratorMessage) {
		View view = convertView;
		// A new row is inflated on every call and convertView is ignored, so a recycled row of the
		// other layout is never reused by mistake.
		view = LayoutInflater.from(mContext).inflate(LayoutIds.sdk_mobo_menu_chat_admin_mobo_friend_request_ok_item,
				parent, false);
		holder = new Holder();

		holder.ivAdminAvatar = (ViewCircleImageView) view
				.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_friend_request_ok_iv_avatar);

		holder.tvAdminNotice = (TextView) view
				.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_friend_request_ok_tv_notice);

		holder.tvAdminTime = (TextView) view
				.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_friend_request_ok_tv_time);

		holder.tvAdminDate = (TextView) view
				.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_friend_request_ok_tv_date);

		holder.llSystemMess = (LinearLayout) view
				.findViewById(ResourceIds.sdk_mobo_chat_admin_mobo_friend_request_ok_ll_notice);

		ViewGroup.LayoutParams lp = holder.llSystemMess.getLayoutParams();
		lp.width = nListViewWidth - nMinusWidth;

		String adminPrivateMessAvatar = administratorMessage.getAvatar();
		String rightImageURL = ChatUtils.getRightImageURL(adminPrivateMessAvatar);
		holder.ivAdminAvatar.setImageUrl(rightImageURL);

		if (administratorMessage.getMessage() != null) {
			CharSequence text = Html.fromHtml(administratorMessage.getMessage());

			SpannableStringBuilder ssb = new SpannableStringBuilder(text);

			// text and ssb have the same length, so this collects every URLSpan that Html.fromHtml
			// produced.
			URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
			for (URLSpan span : spans) {
				makeLinkClickable(ssb, span);
			}

			// LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
			// would not respond.
			holder.tvAdminNotice.setMovementMethod(LinkMovementMethod.getInstance());
			holder.tvAdminNotice.setText(ssb);
		}
		
		holder.tvAdminTime.setText(String.valueOf(ChatUtils.timeConvert(Long.valueOf(administratorMessage.getTime()))));
		holder.tvAdminDate.setText(String.valueOf(ChatUtils.dateConvert(Long.valueOf(administratorMessage.getTime()))));
		// DateUtils.isToday expects epoch milliseconds, so the date label appears only for
		// messages from before today.
		if (!DateUtils.isToday(Long.valueOf(administratorMessage.getTime()))) {
			holder.tvAdminDate.setVisibility(View.VISIBLE);
		} else {
			holder.tvAdminDate.setVisibility(View.GONE);
		}

		return view;
	}

	private View getViewWithoutHTML(View convertView, ViewGroup parentView, DBModelMoboMessage mobomessage) {
		View viewFriendInfoOther = convertView;
		viewFriendInfoOther = LayoutInflater.from(mContext).inflate(
				LayoutIds.sdk_mobo_menu_chat_admin_mobo_other_item, parentView, false);
		holder = new Holder();

		holder.ivOtherAvatar = (ViewCircleImageView) viewFriendInfoOther
				.findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_other_iv_avatar_info);
		holder.tvAdminOtherNotice = (TextView) viewFriendInfoOther
				.findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_other_tv_message);
		holder.tvAdminOtherTime = (TextView) viewFriendInfoOther
				.findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_other_tv_time);
		holder.tvAdminOtherDate = (TextView) viewFriendInfoOther
				.findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_other_tv_date);
		holder.llOtherMess = (LinearLayout) viewFriendInfoOther
				.findViewById(ResourceIds.sdk_mobo_menu_chat_admin_mobo_other_ll_message);

		ViewGroup.LayoutParams lp = holder.llOtherMess.getLayoutParams();
		lp.width = nListViewWidth - nMinusWidth;

		// The row text comes from a string resource loaded through MoboSDK's activity, not from
		// the message itself.
		String messageOther = MoboSDK.getInstance().getActivity().getResources()
				.getString(StringIds.menu_chat_compose_chat_other_media_message);

		String otherPrivateMessAvatar = mobomessage.getAvatar();
		String rightImageURL = ChatUtils.getRightImageURL(otherPrivateMessAvatar);
		holder.ivOtherAvatar.setImageUrl(rightImageURL);
		holder.tvAdminOtherNotice.setText(Html.fromHtml(messageOther));
		holder.tvAdminOtherTime.setText(ChatUtils.timeConvert(Long.valueOf(mobomessage.getTime())));
		holder.tvAdminOtherDate.setText(ChatUtils.dateConvert(Long.valueOf(mobomessage.getTime())));
		if (!DateUtils.isToday(Long.valueOf(mobomessage.getTime()))) {
			holder.tvAdminOtherDate.setVisibility(View.VISIBLE);
		} else {
			holder.tvAdminOtherDate.setVisibility(View.GONE);
		}

		return viewFriendInfoOther;
	}

	@Override
	public int getCount() {
		return mListAdminMess == null ? 0 : mListAdminMess.size();
	}

	@Override
	public Object getItem(int position) {
		return mListAdminMess.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to the one at position, so duplicate
		// entries share an id.
		return mListAdminMess.indexOf(mListAdminMess.get(position));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DBModelMoboMessage administratorMessage = mListAdminMess.get(position);

		administratorMessage.getActivityType();

		DBModelMoboMessage temp_administratorMessage = mListAdminMess.get(position);
		// A null item skips both builders, and convertView is returned unchanged.
		if (temp_administratorMessage != null) {

			// activity type "1" carries HTML text with links
			if ("1".equals(temp_administratorMessage.getActivityType())) {
				view = getViewHTML(view, parent, temp_administratorMessage);
			} else {
				view = getViewWithoutHTML(view, parent, temp_administratorMessage);
			}
		}

		return view;
	}

	/**
	 * Holds the views of both row layouts, but each build fills only the fields of the layout it
	 * inflated.
	 */
	static class Holder {

		ViewCircleImageView ivAdminAvatar;
		TextView tvAdminNotice;
		TextView tvAdminTime;
		LinearLayout llSystemMess;

		ViewCircleImageView ivOtherAvatar;
		TextView tvAdminOtherNotice;
		TextView tvAdminOtherTime;
		LinearLayout llOtherMess;

		TextView tvAdminDate;
		TextView tvAdminOtherDate;
	}

	/**
	 * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags. The
	 * anchor text is captured at this point so that it can later serve as the web view title.
	 */
	private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		final String s = strBuilder.subSequence(start, end).toString();
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// A null or empty URL makes the tap do nothing. Otherwise the admin panel is
				// marked hidden before the URL and title are stored and the web view is shown.
				if (span.getURL() != null && !span.getURL().isEmpty()) {
					SessionManagement.getInstance().setAdminMoboVisible(false);

					SessionManagement.getInstance().setWebViewURL(span.getURL());
					SessionManagement.getInstance().setWebViewTitle(s);
					DialogManager.getInstance().showWebView();
				}
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		// Removing the original span leaves only the custom handler on this range, so the
		// URLSpan's default link action is not the one triggered.
		strBuilder.removeSpan(span);
	}

	// orders the messages by descending id
	private void sortListByTime(List<DBModelMoboMessage> listMessageAdmin) {
		// An exchange sort: after pass a, position a holds the largest remaining id. For example,
		// ids [3,7,5] become [7,3,5] and then [7,5,3]. An empty or single-element list skips the
		// loop.
		for (int a = 0; a < listMessageAdmin.size() - 1; a++) {
			for (int b = a + 1; b < listMessageAdmin.size(); b++) {
				DBModelMoboMessage messageA = listMessageAdmin.get(a);
				DBModelMoboMessage messageB = listMessageAdmin.get(b);
				if (messageA.getId() < messageB.getId()) {
					// Removing at a and inserting messageB there, then doing the same at b with
					// messageA, swaps the two elements while the list size stays the same.
					listMessageAdmin.remove(a);
					listMessageAdmin.add(a, messageB);
					listMessageAdmin.remove(b);
					listMessageAdmin.add(b, messageA);
				}
			}
		}
	}
}

package vn.lanbevan.mobo.sdk.chat.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.model.ModelGameMessage;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelPhoneContact;
import vn.lanbevan.mobo.sdk.chat.model.ModelUploadContact;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

public class LayerMenuChatContactAddFriend extends RelativeLayout {

	private final String TAG="LayerMenuChatContactAddFriend";

	private LinearLayout mainLayout, emptyDataLayout, contactDeny;
	private final int STATUS_NORMAL = 0;
	private final int STATUS_EMPTY = 1;
	private final int STATUS_DENY = 2;
	List<ModelPhoneContact> listModelphoneContact;
	List<ModelUploadContact> listModelUploadContact;

	public LayerMenuChatContactAddFriend(Context context) {
		super(context);
		Log.d("new", "LMQ LayerMenuChatContactAddFriend");
		LayoutInflater.from(context).inflate(
				LayoutIds.sdk_mobo_menu_chat_friends_contact, this);
		initViews();
		initAction();
		// The loader thread is created but never started.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				listModelphoneContact = getContactList();
				callAPIToGetInfomation();
			}
		});
		thread.start();
	}

	private void initAction() {
	}

	final List<ModelPhoneContact> getContactList() {
		Log.d("LMQ", "getContactList start");
		List<ModelPhoneContact> listData = new ArrayList<ModelPhoneContact>();
		ContentResolver cr = MoboSDK.getInstance().getActivity()
				.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCur = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { id }, null);
					while (pCur.moveToNext()) {
						String phoneNo = pCur
								.getString(pCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Normalize local and +84/84 numbers to a leading 0
						if (phoneNo.startsWith("0")) {
							listData.add(new ModelPhoneContact(
									ChatUtils.removeAllSpaces(phoneNo.trim()),
									name));
						} else if (phoneNo.startsWith("+84")) {
							listData.add(new ModelPhoneContact("0"+ChatUtils.removeAllSpaces(phoneNo.trim().substring(3)), name));
						} else if (phoneNo.startsWith("84")) {
							listData.add(new ModelPhoneContact("0"+ChatUtils.removeAllSpaces(phoneNo.trim().substring(2)), name));
						}
					}
					pCur.close();
				}
			}
		}
		Log.d("LMQ", "getContactList end");
		return listData;
	}

	final void callAPIToGetInfomation() {
		List ls = ChatUtils.getContact((MoboSDK.getInstance().getActivity()));
		try {
			ChatAPI.getInstance().uploadContact(Message.toJson(ls == null ? new Object[0] : ls.toArray()),
					new ResultListener<String>() {

						@Override
						public void onSuccess(String input) {
							Log.d(TAG, "uploadContact: "+input);
							try {
								ModelGameMessage model = Message.GSON.fromJson(input, ModelGameMessage.class);
								String str = model.getData();
								if (str != null && !str.isEmpty()) {
									String jsonDetail = SecurityUtils.decryptRC4(
											ModelMoboChat.getInstance().getPrivateKey(), str);
									Log.d(TAG, "uploadContact: "+jsonDetail);
									Type token = new TypeToken<List<ModelUploadContact>>() {
									}.getType();
									List<ModelUploadContact> listData = Message.GSON
											.fromJson(jsonDetail, token);
									listModelUploadContact=listData;
									fillData();
								} else {
									MEUtil.hideWaitingDialog();
								}
							} catch (Exception e) {
								Log.e(TAG, "uploadContact Error: "+e.getMessage());
								MEUtil.hideWaitingDialog();
							}
						}

						@Override
						public void onFail(String error) {
							MEUtil.hideWaitingDialog();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			MEUtil.hideWaitingDialog();
		}
	}

	final void fillData() {
		Log.d("LMQ", "fillData start");
		if (listModelphoneContact != null && listModelUploadContact != null) {
			for (int i = 0; i < listModelUploadContact.size(); i++) {
				for (int j = 0; j < listModelphoneContact.size(); j++) {
					String phone=("0"+ChatUtils.removeAllSpaces(listModelUploadContact.get(i).getUsername().trim().substring(2)));
					if (phone.equals(
							listModelphoneContact.get(j).getPhoneNumber())
							) {
						listModelUploadContact.get(i).setContactName(listModelphoneContact.get(j).getName());
						listModelphoneContact.remove(j);
						break;				
					}
				}
			}
			loadDatatoView();
		}else{
			MEUtil.hideWaitingDialog();
		}

		Log.d("LMQ", "fillData end");
	}

	private void loadDatatoView() {
		Log.d("LMQ", "loadDatatoView start");
		if (listModelphoneContact != null && listModelUploadContact != null) {
			if (listModelphoneContact.size() > 0
					|| listModelUploadContact.size() > 0) {
				setViewStatus(STATUS_NORMAL);				
			} else {
				setViewStatus(STATUS_EMPTY);
			}
			
			LayerMenuChatContactAddFriendNotUseMobo notUseMoboView = new LayerMenuChatContactAddFriendNotUseMobo(MoboSDK
					.getInstance().getActivity(), listModelphoneContact, listModelUploadContact);
			mainLayout.addView(notUseMoboView);
		} else {
			setViewStatus(STATUS_DENY);
		}

		MEUtil.hideWaitingDialog();
		Log.d("LMQ", "loadDatatoView end");
	}

	private void initViews() {
		mainLayout = (LinearLayout) findViewById(ResourceIds.main_layout);
		emptyDataLayout = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_contact_empty_view);
		contactDeny = (LinearLayout) findViewById(ResourceIds.sdk_mobo_menu_chat_friends_contact_deny);
	}

	private void setViewStatus(int status) {
		switch (status) {
		case STATUS_NORMAL:
			mainLayout.setVisibility(View.VISIBLE);
			emptyDataLayout.setVisibility(View.GONE);
			contactDeny.setVisibility(View.GONE);
			break;
		case STATUS_EMPTY:
			mainLayout.setVisibility(View.GONE);
			emptyDataLayout.setVisibility(View.VISIBLE);
			contactDeny.setVisibility(View.GONE);
			break;
		case STATUS_DENY:
			mainLayout.setVisibility(View.GONE);
			emptyDataLayout.setVisibility(View.GONE);
			contactDeny.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}

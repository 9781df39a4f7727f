package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatFriedListNoUseMobo;
import vn.lanbevan.mobo.sdk.chat.model.ModelPhoneContact;
import vn.lanbevan.mobo.sdk.chat.model.ModelUploadContact;
import vn.lanbevan.sdk.lib.ResultListener;

public class LayerMenuChatContactAddFriendNotUseMobo extends RelativeLayout {
	private ListView list;

	private List<ModelPhoneContact> listModel;

	AdapterMenuChatFriedListNoUseMobo adapter;

	private Context context;

	private List<ModelUploadContact> listModelUploadContact;

	public LayerMenuChatContactAddFriendNotUseMobo(Context context, List<ModelPhoneContact> listModel, List<ModelUploadContact> listModelUploadContact) {
		super(context);
		Log.d("new", "LMQ LayerMenuChatContactAddFriendNotUseMobo");
		this.context = context;
		this.listModelUploadContact=listModelUploadContact;
		this.listModel=listModel;
		LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_chat_near_friend_contact_list_no_use_mobo, this);
		initView();


	}

	private void initView() {
		list = (ListView) findViewById(ResourceIds.content_layout);

		LayerMenuChatContactAddFriendUsingMobo usingMoboView = new LayerMenuChatContactAddFriendUsingMobo(MoboSDK
		.getInstance().getActivity(), listModelUploadContact);
		list.addHeaderView(usingMoboView);
		if (listModel != null && listModel.size() > 0) {
			adapter=new AdapterMenuChatFriedListNoUseMobo(context,
					listModel, listennerForReloadlist);
			list.setAdapter(adapter);
		}
	}

	private ResultListener<Integer> listennerForReloadlist = new ResultListener<Integer>() {

		@Override
		public void onSuccess(Integer result) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(String error) {

		}
	};

}

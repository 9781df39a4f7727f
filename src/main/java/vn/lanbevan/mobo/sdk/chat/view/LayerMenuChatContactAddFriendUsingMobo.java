package vn.lanbevan.mobo.sdk.chat.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.chat.adapter.AdapterMenuChatFriendUsingMobo;
import vn.lanbevan.mobo.sdk.chat.model.ModelUploadContact;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.ResultListener;

public class LayerMenuChatContactAddFriendUsingMobo extends RelativeLayout {
	private ListView list;
	private List<ModelUploadContact> listModel;
	AdapterMenuChatFriendUsingMobo adapter;
	private Context context;

	public LayerMenuChatContactAddFriendUsingMobo(Context context, List<ModelUploadContact> list) {
		super(context);
		Log.d("new", "LMQ LayerMenuChatContactAddFriendUsingMobo");
		this.context = context;
		this.listModel = list;
		LayoutInflater.from(context).inflate(LayoutIds.sdk_mobo_chat_near_friend_contact_list_using_mobo, this);
		initView();
	}

	private void initView() {
		list = (ListView) findViewById(ResourceIds.content_layout);
		if (listModel != null && listModel.size() > 0) {
			adapter=new AdapterMenuChatFriendUsingMobo(context,
					listModel, listennerReloadListUsingMobo);
			list.setAdapter(adapter);
			// Size the list to show every row without scrolling
			DialogManager.init();
			int scaleSize = DialogManager.scaleSize(context, 70.0F);
			int maxSize = scaleSize * adapter.getCount();
			ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
			layoutParams.height = (maxSize);
			list.setLayoutParams(layoutParams);
		}

	}

	private ResultListener<Integer> listennerReloadListUsingMobo = new ResultListener<Integer>() {

		@Override
		public void onSuccess(Integer result) {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(String error) {

		}
	};

}

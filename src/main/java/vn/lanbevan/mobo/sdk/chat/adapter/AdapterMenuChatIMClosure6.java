package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class AdapterMenuChatIMClosure6 implements View.OnClickListener {
    final AdapterMenuChatIM adapter;

    AdapterMenuChatIMClosure6(AdapterMenuChatIM im) {
        adapter = im;
    }

    @Override
    public void onClick(View v) {
        DialogManager.dialog.dismiss();
    }
}

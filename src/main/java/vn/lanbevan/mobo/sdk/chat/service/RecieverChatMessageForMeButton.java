/*
 * Broadcast receiver whose onReceive only writes a warning log line for each broadcast it gets.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vn.lanbevan.sdk.lib.ResultListener;

/**
 * 
 * @Description Reciever on MeButton
 */
public class RecieverChatMessageForMeButton extends BroadcastReceiver{

	private String TAG = "RecieverChatMessageForMeButton";

	ResultListener<String> listenner;

	@Override
	public void onReceive(Context contxt, Intent intent) {
		// Reads nothing from the intent and calls no listener.
		Log.w(TAG, "Receive message");
	}

}

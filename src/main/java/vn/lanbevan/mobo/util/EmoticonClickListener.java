/*
 * Sends the tapped emoticon's string and its numeric code to the manager's emoticon listener.
 */
package vn.lanbevan.mobo.util;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.adapter.EmoticonFactory;

/**
 * View onclick listener when user click on emotion
 */
class EmoticonClickListener implements View.OnClickListener {

	private final DialogManager owner;

	EmoticonClickListener(DialogManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold an Integer position. That position indexes both EMOTIONS_SMILE
		// and owner.emoticonCodes, so the two must stay in the same order.
		int position = (Integer) v.getTag();
		if (owner.emoticonListener != null) {
			String emotion = EmoticonFactory.EMOTIONS_SMILE[position];
			owner.emoticonListener
					.onClick(emotion, owner.emoticonCodes.get(position).intValue());
		}
	}
}

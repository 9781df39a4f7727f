package vn.lanbevan.mobo.util;

import android.view.View;

/**
 * View onclick listener when user click on del Emotion
 */
class DelClickListener implements View.OnClickListener {
	private final DialogManager owner;

	DelClickListener(DialogManager manager) {
		this.owner = manager;
	}

	@Override
	public void onClick(View v) {
		if (owner.emoticonListener != null) {
			owner.emoticonListener.onDelClick();
		}
	}

}

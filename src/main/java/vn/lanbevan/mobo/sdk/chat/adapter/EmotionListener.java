/*
 * Callback for choosing an emoticon by code and position, or deleting.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

public interface EmotionListener {
	public void onClick(String smileid, int position);
	
	public void onDelClick();
}

package vn.lanbevan.mobo.view.gamelist;

import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MenuChatView owner;
	LayoutListener(MenuChatView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onGlobalLayout() {
		this.owner.footerHeight = MenuChatView.recentFooter.getHeight();
		MenuChatView.listView.computeScrollY();
	}
}

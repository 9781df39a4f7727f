package vn.lanbevan.mobo.view.gamelist;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final MenuChatView owner;

	ScrollListener(MenuChatView owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int translateY = 0;
		this.owner.scrollY = 0;
		
		if(MenuChatView.listView.scrollYIsComputed()) {
			this.owner.scrollY = MenuChatView.listView.getComputedScrollY();
		}
		
		int tempYPos = this.owner.scrollY;
		
		switch (this.owner.scrollState) {
		case 0: // Footer shown
			// Hiding Anchor YPos
			// Footer height + top-empty
			if(tempYPos > this.owner.footerHeight) {
				this.owner.scrollState = 1;
				this.owner.scrollAnchor = tempYPos;
			}
			translateY = tempYPos;
			break;
		case 1: // Footer hidden
			if (tempYPos >= this.owner.scrollAnchor) {
				this.owner.scrollAnchor = tempYPos;
			} else {
				this.owner.scrollState = 2;
			}
			translateY = tempYPos;
			break;
		case 2: { // Footer appearing
			int appearingY = tempYPos - this.owner.scrollAnchor + this.owner.footerHeight;
			if (appearingY < 0) {
				this.owner.scrollAnchor = tempYPos + this.owner.footerHeight;
				appearingY = 0;
			}
			if (tempYPos == 0) {
				this.owner.scrollState = 0;
			} else {
				translateY = appearingY;
			}
			if (translateY > this.owner.footerHeight) {
				this.owner.scrollState = 1;
				this.owner.scrollAnchor = tempYPos;
			}
			break;
		}
		default:
			break;
		}

		if (Build.VERSION.SDK_INT <= 11) {
			this.owner.footerAnimation = new TranslateAnimation(0, 0, translateY, translateY);
			this.owner.footerAnimation.setFillAfter(true);
			this.owner.footerAnimation.setDuration(0);
			MenuChatView.recentFooter.startAnimation(this.owner.footerAnimation);
		} else {
			MenuChatView.recentFooter.setTranslationY(translateY);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}

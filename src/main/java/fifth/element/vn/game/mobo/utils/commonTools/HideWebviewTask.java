/*
 * UI-thread task for hideWebview: it applies the flag through WebViewUtils.setVisible, then sets
 * the completion flag and notifies the waiting caller.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import fifth.element.vn.game.mobo.utils.webview.WebViewUtils;

final class HideWebviewTask implements Runnable {
    final boolean isVisible;
    HideWebviewTask(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void run() {
    	synchronized (CommonUtils.lock){
    		WebViewUtils.setVisible(this.isVisible);
    		CommonUtils.webviewDone = true;
    		CommonUtils.lock.notify();
    	}
    }
}

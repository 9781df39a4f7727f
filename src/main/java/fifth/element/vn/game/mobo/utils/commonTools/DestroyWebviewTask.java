/*
 * UI-thread task for destroyWebview: it closes the webview, then sets the completion flag and
 * wakes the blocked caller.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import fifth.element.vn.game.mobo.utils.webview.WebViewUtils;

final class DestroyWebviewTask implements Runnable {
    DestroyWebviewTask() {
    }

    public void run() {
    	synchronized (CommonUtils.lock){
    		WebViewUtils.close();
    		CommonUtils.webviewDone = true;
    		CommonUtils.lock.notify();
    	}
    }
}

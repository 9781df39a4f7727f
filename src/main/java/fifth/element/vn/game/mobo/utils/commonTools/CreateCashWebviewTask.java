/*
 * UI-thread task for CreateWebviewForCash: it shows the loading webview with the given URL and
 * bounds, then sets webviewDone and notifies under CommonUtils.lock to release the waiting caller.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import fifth.element.vn.game.mobo.utils.webview.WebViewUtils;

final class CreateCashWebviewTask implements Runnable {
    final String url;
    final int x;
    final int y;
    final int width;
    final int height;
    
	CreateCashWebviewTask(String url, int x, int y, int width, int height){
		this.url = url;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

    public void run() {
    	synchronized (CommonUtils.lock){
    		WebViewUtils.showLoading(this.url, this.x, this.y, this.width, this.height);
    		CommonUtils.webviewDone = true;
    		CommonUtils.lock.notify();
    	}
    }
}

/*
 * Posted by AdvInfoHandler to the UI thread; asks its MoboSDK to send the startup message.
 */
package vn.lanbevan.mobo.sdk;

class SdkRefreshTask implements Runnable {
    final AdvInfoHandler parent;

    SdkRefreshTask(AdvInfoHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.sdk.sendStartupMessage();
    }
}

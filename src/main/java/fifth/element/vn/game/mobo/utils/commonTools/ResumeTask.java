/*
 * Renderer-thread task that tells native code the app resumed.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

final class ResumeTask implements Runnable {
    public void run() {
        CommonUtils.callLuaOnResume();
    }
}

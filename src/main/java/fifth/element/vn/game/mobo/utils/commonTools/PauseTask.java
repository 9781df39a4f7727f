/*
 * Renderer-thread task that tells native code the app paused.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

final class PauseTask implements Runnable {
    public void run() {
        CommonUtils.callLuaOnPause();
    }
}

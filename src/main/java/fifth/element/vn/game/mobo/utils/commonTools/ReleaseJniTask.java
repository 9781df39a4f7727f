/*
 * Renderer-thread task that calls the native releaseJNI.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

final class ReleaseJniTask implements Runnable {
    public void run() {
        CommonUtils.releaseJNI();
    }
}

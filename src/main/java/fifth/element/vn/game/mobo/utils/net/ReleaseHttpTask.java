/*
 * Calls the HTTP layer's native release; GlibHttpConnection.destroy posts it to the GL thread.
 */
package fifth.element.vn.game.mobo.utils.net;

final class ReleaseHttpTask implements Runnable {
    @Override
    public void run() {
        GlibHttpConnection.releaseJNI();
    }
}

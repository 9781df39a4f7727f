/*
 * Calls the video engine's native release; VideoEngine.stop posts it to the GL thread.
 */
package fifth.element.vn.game.mobo.utils.movie;

final class ReleaseMovieTask implements Runnable {
    @Override
    public void run() {
        VideoEngine.releaseJNI();
    }
}

/*
 * Runs MoviePlayer.play for one file; the loop value becomes play's second argument, the
 * skip-button flag.
 */
package fifth.element.vn.game.mobo.utils.movie;

final class PlayMovieTask implements Runnable {
	final String path;
	final boolean loop;

	PlayMovieTask(String path, boolean loop) {
		this.path = path;
		this.loop = loop;
	}

	@Override
	public void run() {
		VideoEngine.player.play(path, loop);
	}
}

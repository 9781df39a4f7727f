/*
 * Runnable that calls GameListView.getData when run, so a list fetch can be posted.
 */
package vn.lanbevan.mobo.view.gamelist;

class GameListRefreshTask implements Runnable {
	final GameListView gameListView;

	GameListRefreshTask(GameListView v) {
		gameListView = v;
	}

	public void run() {
		gameListView.getData();
	}
}

/*
 * Resets GameListView's paging when a Handler delivers message 1000, so the next fetch starts from
 * page 0 with an empty list. Other messages are ignored, and every message is reported as handled.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import vn.lanbevan.mobo.model.ModelGame;

class GameListHandlerCallback implements Handler.Callback {
	final GameListView gameListView;

	GameListHandlerCallback(GameListView v) {
		gameListView = v;
	}

	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1000: {
			gameListView.endOfList = false;
			gameListView.page = 0;
			gameListView.loadedOnce = false;
			gameListView.games = new ArrayList<ModelGame>();
			break;
		}
		default:
			break;
		}
		return true;
	}
}

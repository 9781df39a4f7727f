/*
 * Gson type token for List<ModelGame>, subclassed so the element type survives erasure; the
 * listener is only stored.
 */
package vn.lanbevan.mobo.view.gamelist;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelGame;

class GameListTypeToken extends TypeToken<List<ModelGame>> {
	final GameListResultListener resultHandler;

	GameListTypeToken(GameListResultListener l) {
		resultHandler = l;
	}
}

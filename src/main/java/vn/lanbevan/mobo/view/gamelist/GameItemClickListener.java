/*
 * Handles a tap on one game-list row: it looks up the game at the stored position in the adapter's
 * items and acts on the action code. Code 1 launches the installed package; codes 0, 2 and any
 * other code open the game's URL.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Intent;
import android.view.View;


class GameItemClickListener implements View.OnClickListener {
	final GameListAdapter adapter;
	final int position;
	final int action;

	GameItemClickListener(GameListAdapter a, int actionType, int pos) {
		adapter = a;
		action = actionType;
		position = pos;
	}

	public void onClick(View view) {
		Intent intent;
		switch (action) {
		case 0:
			GameListUtils.getInstance().openUrl(
					adapter.items.get(position).getUrl());
			break;
		case 1:
			// Any exception from the launch-intent lookup or from starting it is caught and
			// ignored, so the tap then does nothing.
			try {
				intent = adapter.context.getPackageManager()
						.getLaunchIntentForPackage(
								adapter.items.get(position)
										.getPackageName());
				adapter.context.startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case 2:
			GameListUtils.getInstance().openUrl(
					adapter.items.get(position).getUrl());
			break;
		default:
			GameListUtils.getInstance().openUrl(
					adapter.items.get(position).getUrl());
			break;
		}
	}
}

/*
 * Handles clicks on the second game slot of a grid row, which GameListGridAdapter.bindSecondItem
 * attaches. The install status and list index are captured at bind time. A click either starts the
 * package's launch activity through the adapter's context or hands the game's URL to
 * GameListUtils.openUrl.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.content.Intent;
import android.view.View;

class GameActionClickListener implements View.OnClickListener {

    final GameListGridAdapter adapter;
    final int actionType;
    final int position;

    /**
     * The adapter is kept so that its context and games list can be read when the click happens,
     * not when the listener is built.
     */
    GameActionClickListener(GameListGridAdapter adapter2, int appStatus, int position) {
        this.adapter = adapter2;
        this.actionType = appStatus;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Status 1 launches the installed game; every other status opens the game's URL
        switch (actionType) {
            case 0:
                // The index is resolved against adapter.games at click time, so it must still be
                // in range for the list the adapter holds then.
                GameListUtils.getInstance().openUrl(adapter.games.get(this.position).getUrl());
                break;
            case 1:
                try {

                    // A missing launch intent or a failure in startActivity ends in the catch
                    // block, so nothing happens for that click.
                    Intent playGame = this.adapter.context.getPackageManager().getLaunchIntentForPackage(this.adapter.games.get(this.position).getPackageName());
                    this.adapter.context.startActivity(playGame);
                } catch (Exception e) {


                }
                break;
            case 2:
                GameListUtils.getInstance().openUrl(adapter.games.get(this.position).getUrl());
                break;
            default:
                GameListUtils.getInstance().openUrl(adapter.games.get(this.position).getUrl());
                break;
        }
    }

}

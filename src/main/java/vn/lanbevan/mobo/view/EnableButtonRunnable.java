/*
 * Marks the account form as edited and switches the save button to its enabled background, using
 * only static AccountLinkLayer state.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.DrawableIds;

final class EnableButtonRunnable implements Runnable {

    public void run() {


        AccountLinkLayer.dataChanged = true;


        AccountLinkLayer.saveButton.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_button);
    }
}

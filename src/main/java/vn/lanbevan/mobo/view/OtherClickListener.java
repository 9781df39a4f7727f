/*
 * Click handler for the third gender choice: it sets the static gender to 2, refreshes the gender
 * buttons and marks the form changed with the save button enabled.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

final class OtherClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AccountLinkLayer.gender = 2;
        AccountLinkLayer.updateGenderButtons();

        AccountLinkLayer.dataChanged = true;
        AccountLinkLayer.saveButton.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_button);

    }
}

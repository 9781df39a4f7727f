/*
 * Puts a text result into AccountLinkLayer's message field, then marks the form changed and
 * enables the save button. Failures are ignored.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.sdk.lib.ResultListener;

class StatusTextListener implements ResultListener {

    final AccountLinkLayer owner;

    StatusTextListener(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    public void updateStatus(final String json){
        // The whole response body is shown as is, without parsing.
        AccountLinkLayer.messageText.setText(json);

        AccountLinkLayer.dataChanged = true;
        AccountLinkLayer.saveButton.setBackgroundResource(DrawableIds.sdk_mobo_bogoc_button);

    }

    @Override
    public void onFail(String s) {

    }

    @Override
    public void onSuccess(Object obj) {
        updateStatus((String) obj);
    }
}

/*
 * Click handler for the floating menu button of METouchService. It reads and writes the service's
 * fields directly (pressed, lastTouchTime, hasUnreadMessage, tapCount, buttonImage, the two menus
 * and the bubble view), so all that state is shared with the service. A click is filtered first by
 * the pressed flag, then by the notification settings, then by menu state. Accepted taps open a
 * menu or animate the button; with every notification type off, the click instead requests account
 * info from the server.
 */
package vn.lanbevan.mobo.view;

import android.graphics.Rect;
import android.view.View;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class TouchClickListener implements View.OnClickListener {

    final METouchService service;

    TouchClickListener(final METouchService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // When pressed is true the click only clears the flag, so one click is skipped each time
        // the flag is set.
        if(!service.pressed) {

            // The menu logic runs only if at least one of the chat, game, event or GM
            // notifications is enabled. With all four off, the outer else fetches account info
            // instead.
            if (ModelNotificationSettings.getInstance().isChat()
                    || ModelNotificationSettings.getInstance().isGame()
                    || ModelNotificationSettings.getInstance().isEvent()
                    || ModelNotificationSettings.getInstance().isGm()) {

                // This branch runs while neither menu is showing or open. Otherwise the final else
                // switches to the left menu, skipping the dialog check, the debounce and the ready
                // check.
                if (!service.rightMenu.showing && !service.leftMenu.opened) {
                    // While DialogManager has input disabled, the tap is dropped and lastTouchTime
                    // stays unchanged.
                    if (!DialogManager.enabled) {
                        // do not accept touches
                    } else {
                        // A tap counts only if more than 400 ms have passed since the last
                        // accepted tap. Example: after a tap accepted at 1000, a tap at 1300 gives
                        // 300 and is ignored without touching lastTouchTime; a tap at 1500 gives
                        // 500 and is accepted.
                        if (service.currentTimeMillis() - service.lastTouchTime > 400) {
                            // set latest touch time
                            service.lastTouchTime = service.currentTimeMillis();
                            // schedule next hiding
                            service.scheduleHide();
                            // The hide timer is rescheduled before this check, so an accepted tap
                            // delays hiding even when the service is not ready.
                            if (service.ready) {
                                // A logged-out chat turns the tap into a notice dialog. The flag
                                // is cleared after showing it, so the next accepted tap takes the
                                // normal path.
                                if (ModelMoboChat.getInstance().isLogout()) {
                                    // alert dialog

                                    final String title = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.common_title_report);
                                    final String buttonTitle = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.error_dialog_button_try_again);
                                    final String message = MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_not_login);

                                    // The dialog is created once and kept in a static field; later
                                    // taps reuse it with the same texts and listener.
                                    if(METouchService.overlayView == null) {
                                        METouchService.overlayView = new MessageDialog(MoboSDK.getInstance().getActivity(), title, message, buttonTitle, new ViewStateListener(this));
                                    }
                                    METouchService.overlayView.show();
                                    ModelMoboChat.getInstance().setLogout(false);
                                } else {
                                    // Taps during a menu animation do nothing further, although
                                    // they already updated lastTouchTime and the hide timer above.
                                    if (!service.rightMenu.animating && !service.leftMenu.animating)

                                    {
                                        // A hidden service or a wrapper view that is not VISIBLE
                                        // also ends the tap here, before tapCount is increased.
                                        if (!service.hidden) {
                                            // only consider the menu button available if it's visible
                                            if (service.bubbleView.wrapperView.getVisibility() == View.VISIBLE) {
                                                // increase the tap count
                                                service.tapCount++;

                                                // hasUnreadMessage alternates the effect of accepted
                                                // taps. With the flag false, the button animates and
                                                // the flag is set; the next accepted tap then comes
                                                // here, opens the right menu, hides the left one and
                                                // clears the flag.
                                                if (service.hasUnreadMessage) {
                                                    // show the right menu
                                                    service.hasUnreadMessage = false;
                                                    service.rightMenu.show();
                                                    service.leftMenu.hide();
                                                    // restore button's state
                                                    service.restoreButtonImage();
                                                } else {
                                                    // update the button's parameters
                                                    service.bubbleView.updateParams(service.buttonParams);
                                                    // update button's state
                                                    service.buttonImage = DrawableIds.sdk_mobo_bubblemobo_1_active;

                                                    service.bubbleView.avatarButton.setImageResource(service.buttonImage);
                                                    // 255 makes the active image fully opaque on
                                                    // ImageView's 0 to 255 alpha scale.
                                                    service.bubbleView.avatarButton.setAlpha(255);
                                                    // start animation
                                                    service.bubbleView.startAnimation();
                                                    service.bubbleView.moving = true;

                                                    // reset the position of the supporting bubble
                                                    service.resetBubble(new Rect(
                                                            service.menuParams.x,
                                                            service.menuParams.y,
                                                            METouchService.buttonWidth,
                                                            METouchService.buttonHeight));
                                                    service.hasUnreadMessage = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // show the left menu
                    service.hasUnreadMessage = false;
                    // Opening the left menu uses the same button animation and bubble reset as the
                    // branch above, and also leaves hasUnreadMessage true.
                    service.rightMenu.hide();
                    service.leftMenu.show();

                    service.bubbleView.updateParams(service.buttonParams);
                    // update button's state
                    service.buttonImage = DrawableIds.sdk_mobo_bubblemobo_1_active;
                    service.bubbleView.avatarButton.setImageResource(service.buttonImage);
                    service.bubbleView.avatarButton.setAlpha(255);
                    // start animation
                    service.bubbleView.startAnimation();
                    service.bubbleView.moving = true;
                    // reset the position of the supporting bubble
                    service.resetBubble(new Rect(
                            service.menuParams.x,
                            service.menuParams.y,
                            METouchService.buttonWidth,
                            METouchService.buttonHeight));
                    service.hasUnreadMessage = true;
                }
            } else {
                // Check user Account Info.
                ApiClient.getInstance().getAccountInfo(ModelMoboUserInfo.getInstance().getUserAccessToken(), new AccountInfoListener(this));
            }
        } else {
            service.pressed = false;
        }


    }
}

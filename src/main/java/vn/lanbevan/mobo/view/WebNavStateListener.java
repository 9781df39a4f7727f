/*
 * Receives web page load states as strings and keeps the browser header in step. "start" switches
 * the refresh icon to its active image and spins it, "finish" stops the spin and restores the
 * plain icon, and any other value leaves the icon alone. After each state it re-reads the shared
 * web view's history so the back and next buttons show active or plain backgrounds.
 */
package vn.lanbevan.mobo.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import vn.lanbevan.mobo.sdk.AnimResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.ResultListener;

class WebNavStateListener implements ResultListener {
    final LayerGameList view;

    WebNavStateListener(LayerGameList view) {
        this.view = view;
    }

    public void onLoadStateChanged(String state) {
        if ("start".equals(state)) {
            Animation anim2 = AnimationUtils.loadAnimation(MoboSDK.getInstance().getActivity(), AnimResources.sdk_mobo_rotate_event_layout_reload_button);
            view.refreshImage.setImageResource(DrawableIds.sdk_mobo_ico_header_browser_refresh_active);
            view.refreshImage.startAnimation(anim2);
        } else if ("finish".equals(state)) {
            view.refreshImage.clearAnimation();
            view.refreshImage.setImageResource(DrawableIds.sdk_mobo_ico_header_browser_refresh);
        }

        // Button states are checked on every call, unknown states included, and are skipped when
        // no web view exists. Each image may be null on its own.
        if (LayerGameList.eventWebView != null) {
            if (LayerGameList.eventWebView.canGoBack()) {
                if (view.backImage != null) view.backImage.setBackgroundResource(DrawableIds.back_active_xml);
            } else {
                if (view.backImage != null) view.backImage.setBackgroundResource(DrawableIds.back_selector);
            }
            if (LayerGameList.eventWebView.canGoForward()) {
                if (view.nextImage != null) view.nextImage.setBackgroundResource(DrawableIds.next_active_xml);
            } else {
                if (view.nextImage != null) view.nextImage.setBackgroundResource(DrawableIds.next_selector);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        onLoadStateChanged((String) result);
    }

    @Override
    public void onFail(final String message) {

    }
}

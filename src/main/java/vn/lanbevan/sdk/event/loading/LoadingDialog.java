/*
 * Builds a full-screen, translucent, non-cancelable dialog whose inner layout box callers can move
 * and resize through applyBounds. The content frame is kept in a static field, so each new
 * instance overwrites it for all instances.
 */
package vn.lanbevan.sdk.event.loading;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;

/**
 * Full-screen translucent dialog whose content box can be placed at given bounds.
 */
@SuppressLint("NewApi")
public class LoadingDialog extends Dialog {
    private RelativeLayout dialogLayout;
    private static FrameLayout contentFrame;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Resize mode lets the window shrink when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(LayoutIds.sdk_mobo_stake_holder);
        setCancelable(false);

        dialogLayout = (RelativeLayout) findViewById(ResourceIds.sdk_dialog_layout);
        contentFrame = (FrameLayout) findViewById(ResourceIds.f_content);
    }

    public void applyBounds(float x, float y, float width, float height) {
        Window window = getWindow();
        // -1 is MATCH_PARENT, so the window fills the screen and only the inner layout takes the
        // given bounds.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.CENTER);

        // The float bounds are cut to whole pixels and the box is placed by top and left margins,
        // so x 12.7 gives a 12 px left margin.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(dialogLayout.getLayoutParams());
        l.width = (int) width;

        l.height = (int) height;
        l.topMargin = (int) y;
        l.leftMargin = (int) x;

        dialogLayout.setLayoutParams(l);


    }

}

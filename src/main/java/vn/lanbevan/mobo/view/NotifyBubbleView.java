package vn.lanbevan.mobo.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.sdk.AnimResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.util.DialogManager;

public class NotifyBubbleView extends View {
    public ImageView avatarButton;
    private RelativeLayout backgroundLayout;
    public Boolean dimmed = false;
    private final Context context;
    private RelativeLayout messagesLeftLayout;
    private TextView messagesLeftText;
    private RelativeLayout messagesRightLayout;
    private TextView messagesRightText;
    public static String notifyMessageTag = "SDKMoboNotifyMessage";
    private final ViewGroup rootView;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;
    public final ViewGroup wrapperView;
    private Boolean vibrateEnabled = false;
    private Animation vibrateAnimation;

    public NotifyBubbleView(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        this.context = context;
        this.windowParams = new WindowManager.LayoutParams(-2, -2, 2002, 8, -3);

        this.windowParams.gravity = 51;
        this.rootView = (RelativeLayout) ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.me_button, null);
        bindViews();
        setupWindow();
        this.windowParams.width = -2;
        this.windowParams.height = -2;

        this.wrapperView = new FrameLayout(this.context);
        this.wrapperView.addView(rootView);
        vibrateAnimation = AnimationUtils.loadAnimation(this.context, AnimResources.sdk_mobo_image_vibrate_animation);
        vibrateAnimation.setFillEnabled(true);

    }

    private void bindViews() {
        this.avatarButton = (ImageView) this.rootView.findViewById(ResourceIds.my_popup_me_button);
        this.backgroundLayout = (RelativeLayout) this.rootView.findViewById(ResourceIds.back_ground);
        this.messagesLeftLayout = (RelativeLayout) this.rootView.findViewById(ResourceIds.sdk_mobo_tab_chat_rl_messages_notification);
        this.messagesRightLayout = (RelativeLayout) this.rootView.findViewById(ResourceIds.sdk_mobo_tab_chat_rl_messages_notification_r);
        this.messagesLeftText = (TextView) this.rootView.findViewById(ResourceIds.sdk_mobo_tab_chat_tv_notify_messages);
        this.messagesRightText = (TextView) this.rootView.findViewById(ResourceIds.sdk_mobo_tab_chat_tv_notify_messages_r);
        resetNotifications();
    }

    private void setupWindow() {
    }

    private void resetNotifications() {
        clearAnimations();
        this.messagesLeftLayout.setVisibility(View.GONE);
        this.messagesRightLayout.setVisibility(View.GONE);
    }

    public void setTransparentBackground() {
        this.backgroundLayout.setBackgroundColor(getResources().getColor(17170445));
    }

    public void updateBubbleSide(int bubbleButtonX, int displayWidth) {
        resetNotifications();
        if (this.messagesLeftText != null && this.messagesRightText != null) {
            if ("0".equals(this.messagesLeftText.getText()) || "0".equals(this.messagesRightText.getText())) {
                if ("0".equals(this.messagesLeftText.getText())) {
                    this.messagesLeftLayout.setVisibility(View.GONE);
                }

                if ("0".equals(this.messagesRightText.getText())) {
                    this.messagesRightLayout.setVisibility(View.GONE);
                }
            } else if (bubbleButtonX > displayWidth / 2) {
                this.messagesRightLayout.setVisibility(View.VISIBLE);
                if (vibrateEnabled) {
                    vibrateSides(false, true);
                }

            } else {
                this.messagesLeftLayout.setVisibility(View.VISIBLE);
                if (vibrateEnabled) {
                    vibrateSides(true, false);
                }

            }

        }
    }

    public void showAt(WindowManager.LayoutParams position) {
        DialogManager.bubbleShown = true;
        this.windowParams.x = position.x;
        this.windowParams.y = position.y;
        try {
            this.windowManager.addView(this.wrapperView, this.windowParams);
            this.wrapperView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }

    }

    public void vibrateSides(Boolean vibrateLeft, Boolean vibrateRight) {
        if (vibrateEnabled) {
            if (vibrateRight) {
                this.messagesRightLayout.startAnimation(vibrateAnimation);
            }
            if (vibrateLeft) {
                this.messagesLeftLayout.startAnimation(vibrateAnimation);
            }
        }
    }

    public void showNotification(Boolean left, final String messages) {
        resetNotifications();
        if (left) {
            this.messagesLeftLayout.setVisibility(View.VISIBLE);
            this.messagesLeftText.setText(messages);
            this.messagesRightText.setText(messages);

            if (vibrateEnabled && !"0".equals(this.messagesLeftText.getText())) {
                vibrateSides(true, false);
            }
        } else {
            this.messagesRightLayout.setVisibility(View.VISIBLE);
            this.messagesLeftText.setText(messages);
            this.messagesRightText.setText(messages);
            if (vibrateEnabled && !"0".equals(this.messagesRightText.getText())) {
                vibrateSides(false, true);
            }
        }
        if ("0".equals(this.messagesLeftText.getText())) {
            this.messagesLeftLayout.setVisibility(View.GONE);
        }

        if ("0".equals(this.messagesRightText.getText())) {
            this.messagesRightLayout.setVisibility(View.GONE);
        }

    }

    public void setCircleBackground() {
        this.backgroundLayout.setBackgroundResource(DrawableIds.circle_background);
    }

    public void showWithDelay(WindowManager.LayoutParams position) {
        DialogManager.bubbleShown = true;
        Handler handler = new Handler();
        this.windowParams.x = position.x;
        this.windowParams.y = position.y;
        try {
            this.windowManager.addView(this.wrapperView, this.windowParams);
        } catch (Exception ignored) {

        }
        WindowManager.LayoutParams tempWindowParams = this.windowParams;
        this.windowManager.updateViewLayout(this.wrapperView, tempWindowParams);
        handler.postDelayed(new ShowBubbleRunnable(this), 50L);
    }

    public void clearAnimations() {
        this.messagesLeftLayout.clearAnimation();
        this.messagesRightLayout.clearAnimation();
    }

    public void hide() {
        DialogManager.bubbleShown = false;
        this.windowManager.removeView(this.wrapperView);
    }

    public void pulseAlpha() {
        this.avatarButton.setAlpha(255);
        new Handler().postDelayed(new DimBubbleRunnable(this), 1000L);
    }

    public void setVibrateAnimaiton(Boolean enabled) {
        vibrateEnabled = enabled;
    }

    /** The button was tapped and its menu is opening. */
    public boolean moving = false;

    /** Moves the button to the position of params. */
    public void updateParams(WindowManager.LayoutParams params) {
        this.windowParams.x = params.x;
        this.windowParams.y = params.y;
        try {
            this.windowManager.updateViewLayout(this.wrapperView, this.windowParams);
        } catch (Exception ignored) {

        }
    }

    /** Lights the button up, then lets it fade back after a second. */
    public void startAnimation() {
        pulseAlpha();
    }

    /** Puts the idle icon back and lets the button fade. */
    public void reset() {
        moving = false;
        dimmed = false;
        this.avatarButton.setImageResource(DrawableIds.sdk_mobo_me_bt);
        pulseAlpha();
    }

    public void restore() {
        reset();
    }

}

/*
 * Builds a floating left-side menu in its own overlay window and manages its open, message and
 * close states. The constructor inflates the layout, hides entries that the notification settings
 * turn off, and attaches a frame container to the WindowManager with top-left gravity. The show
 * method places the window beside the button, then either animates the full menu open or, for a
 * message popup, shows only the chat strip with a delayed message. Both hide paths reset the
 * shared flags. A click on an entry closes other dialogs, shows a waiting dialog and runs a
 * user-level check whose reply LeftClickResultListener turns into a tab.
 */
package vn.lanbevan.mobo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.AnimResources;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.ResourceIds;
import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.ResultListener;

public class MenuPopupLeft extends View implements View.OnClickListener {
	Logger logger = new Logger(MEUtil.getAccessToken());
    private final Context context;
    /**
     * Inflated menu layout; package-visible so the Left* listeners and runnables can change its
     * visibility and start its animations.
     */
    final ViewGroup rootView;
    private final ViewGroup container;
    /**
     * Receives onSuccess with an empty string from LeftClickResultListener whenever an entry leads
     * to a tab.
     */
    ResultListener<String> callback;
    
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView chatButton;
    private ImageView gameButton;
    private ImageView accountButton;
    private ImageView bodyImage;
    private RelativeLayout body;
    
    RelativeLayout supportPopup;
    RelativeLayout gamePopup;
    RelativeLayout chatPopup;
    RelativeLayout eventPopup;
    LinearLayout   chatLayout;
    private ImageView statusIcon;
    TextView	messageText;
    
    /**
     * State flags shared with the Left* helpers; animating blocks show, and animating or closing
     * blocks hideWithAnimation while an animation runs.
     */
    public Boolean animating = false;
    public Boolean shown     = false;
    public Boolean dismissed = false;
    /**
     * Set by show; while it is true, a full-menu show call returns at once.
     */
    boolean opened    = false;
    boolean closing    = false;
    /**
     * Cleared when the opening animation starts and for initial-animation or NON_UNREAD messages;
     * while it is false, a message popup hides the chat strip instead of showing text.
     */
    boolean messageEnabled = true;
    public boolean messagePending = false;
    
    public MenuPopupLeft(Context context, ResultListener<String> callback) {
        super(context);
        logger.setDomainURL(ModelDomain.getInstance().getUrlLogSdk());
        
        this.context  = context;
        this.callback = callback;
        // TYPE_PHONE with FLAG_NOT_FOCUSABLE makes an overlay window that does not take key focus,
        // so the app underneath keeps its input.
        layoutParams  =  new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView =  (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.me_menu_left, null);
        rootView.setVisibility(View.GONE);
        
        bindViews();
        bindClickListeners();
        
        layoutParams.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        container = new FrameLayout(this.context);
        // The container, not rootView, is the window's view, so rootView can be hidden or animated
        // while the window stays attached; show moves the window by updating the container's
        // params.
        windowManager.addView(container, layoutParams);
        container.addView(rootView);    	
        rootView.setVisibility(View.GONE);
    }
    
    /**
     * Converts dp to pixels with the current display density; for example, 110 dp at density 2.0
     * gives 220 px.
     */
    private float dpToPx(int dp) {
    	Resources r = getResources();
    	float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    	return px;
    }
    
    /**
     * Chooses the status icon from the message type; any other type keeps the previous icon. If
     * the chat strip is already visible, the text change runs through a fade-out whose listener
     * receives the new text and the fade-in animation; otherwise the text is set at once.
     */
    void showMessage(ModelChatMessageFroMeButton message) {
    	String msg = message.getMessage();
    	String msgType = message.getType();
    	
    	if ("CHAT".equals(msgType)) {
    		statusIcon.setImageResource(DrawableIds.sdk_mobo_ico_tab_chat_up);
    	} else if ("LOGOUT".equals(msgType)) {
    		statusIcon.setImageResource(DrawableIds.sdk_mobo_ico_stt_offline);
    	} else if ("LOGIN".equals(msgType)) {
    		statusIcon.setImageResource(DrawableIds.sdk_mobo_ico_stt_online);
    	}
    	
        if (chatLayout.getVisibility() == View.VISIBLE) {
	    	Animation fadeInAnimation = AnimationUtils.loadAnimation(context, AnimResources.sdk_mobo_chat_fade_in);
	    	Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, AnimResources.sdk_mobo_chat_fade_out);
	    	fadeOutAnimation.setAnimationListener(new LeftMessageFadeListener(this, msg, fadeInAnimation));
	    	messageText.startAnimation(fadeOutAnimation);	
		} else {
			messageText.setText(message.getMessage());
		}
    }
   
    private void bindViews() {
        supportPopup = (RelativeLayout) rootView.findViewById(ResourceIds.popup_chat_support_left);
        gamePopup = (RelativeLayout) rootView.findViewById(ResourceIds.popup_game_left);
        chatPopup = (RelativeLayout) rootView.findViewById(ResourceIds.popup_chat_left);
        eventPopup = (RelativeLayout) rootView.findViewById(ResourceIds.popup_event_left);
        
        chatButton = (ImageView) rootView.findViewById(ResourceIds.image_chat_mebutton);
        gameButton = (ImageView) rootView.findViewById(ResourceIds.image_game_mebutton);
        accountButton = (ImageView) rootView.findViewById(ResourceIds.image_account_mebutton);
        chatLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_chat_left);
        statusIcon = (ImageView) chatLayout.findViewById(ResourceIds.img_status);
        messageText = (TextView) chatLayout.findViewById(ResourceIds.tv_mess_chat);
        bodyImage = (ImageView) rootView.findViewById(ResourceIds.imageView4);
        body      = (RelativeLayout) rootView.findViewById(ResourceIds.layout_body);
        
        // bindViews runs only from the constructor, so these visibility checks reflect the
        // settings at construction time.
        if(!ModelNotificationSettings.getInstance().isEvent()) {
        	eventPopup.setVisibility(View.GONE);
        }
        
        if(!ModelNotificationSettings.getInstance().isChat()) {
        	chatPopup.setVisibility(View.GONE);
        }
        
        if(!ModelNotificationSettings.getInstance().isGame()) {
        	gamePopup.setVisibility(View.GONE);
        }
        
        if(!ModelNotificationSettings.getInstance().isGm()) {
        	supportPopup.setVisibility(View.GONE);
        }
    }
    
    private void bindClickListeners() {
        eventPopup.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        supportPopup.setOnClickListener(this);
        gamePopup.setOnClickListener(this);
        chatPopup.setOnClickListener(this);
    }
    
    /**
     * Static, so one error dialog is shared by every MenuPopupLeft and kept between clicks;
     * LeftClickResultListener creates it when first needed.
     */
    static Dialog errorDialog = null;
    
    @Override
    public void onClick(View view) {
    	// Other dialogs close and a waiting dialog appears before the network call; the listener
    	// clears the waiting dialog on both success and failure.
    	DialogManager.getInstance().dismissAll();
    	MEUtil.showWaitingDialog();
    	
    	ApiClient.getInstance(). checkUserLevel(ModelMoboUserInfo.getInstance().getUserAccessToken(), new LeftClickResultListener(this, view));
    }
    
    /**
     * Resets the open and animation flags only; visibility, messageEnabled, messagePending and the
     * message text are left unchanged.
     */
    public void reset() {
    	animating = false;
		shown     = false;
		dismissed = false;
		opened    = false;
    	closing    = false;
    }
    
    public void show(WindowManager.LayoutParams buttonLayoutParams, Boolean messagePopup, ModelChatMessageFroMeButton message, Boolean isInitAnimation) {
    	// Ignored while an animation runs; once opened, a second full-menu call is ignored, but
    	// message popups still come through.
    	if (animating || (opened && !messagePopup)) {    		
    		return;
    	}
    	
		opened = true;
		    	
        Animation buttonAnimation = AnimationUtils.loadAnimation(context, AnimResources.scale_in_left);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth  = metrics.widthPixels;
        
        // The window goes 110 dp left of the button and is clamped so it starts no further right
        // than 300 dp from the screen's right edge. At density 2.0 on a 1080 px screen, a button
        // at x 1000 gives 1000 - 220 = 780, which is more than 1080 - 600 = 480, so x becomes 480.
        final int buttonWidth  = (int) dpToPx(110);
        layoutParams.x = buttonLayoutParams.x - buttonWidth;
        // Keep the menu from running past the right edge of the screen
        if (layoutParams.x > screenWidth - (int) dpToPx(300)) {
        	layoutParams.x = screenWidth- (int) dpToPx(300);
        }
        layoutParams.y = buttonLayoutParams.y;
        windowManager.updateViewLayout(container, layoutParams);
        final Handler handler = new Handler();
        // All three parts are made visible first; each branch below then hides the parts its mode
        // does not use.
        chatLayout.setVisibility(View.VISIBLE);
        bodyImage.setVisibility(View.VISIBLE);
        body.setVisibility(View.VISIBLE);
        // Full-menu mode hides the chat strip and starts the scale-in animation 100 ms later
        // through LeftShowRunnable.
        if (!messagePopup) {
        	chatLayout.setVisibility(View.GONE);
        	buttonAnimation.setAnimationListener(new LeftShowListener(this));
        	handler.postDelayed(new LeftShowRunnable(this,buttonAnimation), 100);
        } else {
        	// An initial-animation message clears the open, animating and shown flags and disables
        	// message display, so its chat strip ends up hidden.
        	if (isInitAnimation) {
        		messageEnabled = false;
            	opened    = false;
    	    	animating = false;
    	    	shown     = false;
    		}
        	
        	if ("NON_UNREAD".equals(message.getType())) {
        		messageEnabled = false;
        	}
        	
        	// Message mode hides the menu body, sets messagePending and shows the message 100 ms
        	// later through LeftMessageRunnable, which also makes the root view visible.
        	if (messageEnabled) {
        		messagePending = true;
        		bodyImage.setVisibility(View.GONE);
        		body.setVisibility(View.GONE);
	        	final int delayTime;
	        	delayTime = 100;
	        	final ModelChatMessageFroMeButton messageFinal = message;
	        	
	        	new Handler().postDelayed(new LeftMessageRunnable(this,messageFinal), delayTime);
        	} else {
        		chatLayout.setVisibility(View.GONE);
        	}
        }
    }
        
    // Opens the menu again where it was last placed
    public void show() {
    	// Unlike the other show method, this skips positioning, animation and the opened check,
    	// and shows the body without the chat strip.
    	opened = true;
    	shown  = true;
    	chatLayout.setVisibility(View.GONE);
    	bodyImage.setVisibility(View.VISIBLE);
    	body.setVisibility(View.VISIBLE);
    	rootView.setVisibility(View.VISIBLE);
    }
    
    public void hide() {
    	// Hides at once and resets the same flags that LeftHideListener resets at the end of the
    	// close animation, except closing, which keeps its value.
    	messagePending = false;
    	animating = false;
		shown     = false;
    	rootView.setVisibility(View.GONE);
    	opened    = false;
    	messageEnabled = true;
    	clearMessage();
    }
    
    public void hideWithAnimation() {
    	// Returns early if the menu is not visible or an animation is already running; closing
    	// stays true until the close animation ends in LeftHideListener.
    	if (rootView.getVisibility() != View.VISIBLE || closing || animating) {
    		return;
    	}
    	
    	closing    = true;
    	Animation buttonAnimation   = AnimationUtils.loadAnimation(context, AnimResources.scale_out_left);
    	buttonAnimation.setAnimationListener(new LeftHideListener(this));
    	rootView.startAnimation(buttonAnimation);
    }
    
    /**
     * Empties the message text; both hide paths call it last.
     */
    final void clearMessage() {
        messageText.setText("");
    }
}

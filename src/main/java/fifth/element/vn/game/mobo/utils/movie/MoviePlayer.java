/*
 * Plays a video full screen on top of the activity's root layout. It hides the GL renderer while
 * the video runs and shows it again when playback completes, fails, is stopped or is skipped. play
 * tears down any previous VideoView, adds a new one and, when skipping is allowed, also adds the
 * skip button. removeVideo undoes both and sets videoView to null, which is what isStopped
 * reports. Tapping the video toggles the skip button, which fades in and collapses again when the
 * fade ends; the animating flag tracks the fade through the animation callbacks.
 */
package fifth.element.vn.game.mobo.utils.movie;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.VideoView;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

public class MoviePlayer implements OnCompletionListener, OnErrorListener,
		OnClickListener, OnTouchListener, AnimationListener {
	/**
	 * Non-null only from play until playback ends; isStopped and the null checks in pause, resume
	 * and stop rely on that.
	 */
	private VideoView videoView;
	private ImageButton skipButton;
	private Context context;
	/**
	 * Also records whether skipButton is currently in the layout, so removeVideo has to read it
	 * before play overwrites it.
	 */
	private boolean skipEnabled;
	private Animation fadeInAnimation;
	private LayoutParams videoParams;
	private LayoutParams skipParams;
	/**
	 * True from the fade-in's start until its end, and decides whether a tap shows or hides the
	 * skip button.
	 */
	private boolean animating;

	public MoviePlayer(Context context) {
		this.videoView = null;
		this.skipButton = null;
		this.context = context;
		this.skipEnabled = false;
		this.fadeInAnimation = null;
		this.videoParams = null;
		this.skipParams = null;
		this.animating = false;

		videoParams = new LayoutParams(DeviceInfo.getScreenWidth(),
				DeviceInfo.getScreenHeight());
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Zero size keeps the button collapsed until a tap widens it.
		skipParams = new LayoutParams(0, 0);
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A fourteenth of the screen width, e.g. 1280 / 14 = 91 pixels from the right edge.
		skipParams.rightMargin = DeviceInfo.getScreenWidth() / 14;
		skipParams.bottomMargin = 15;

		fadeInAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.fade_in);
		// Fill-after keeps the fully faded-in look once the animation ends, and the listener
		// drives the animating flag.
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(this);

		skipButton = new ImageButton(this.context);
		skipButton.setImageResource(R.drawable.skipbutton);
		skipButton.setScaleType(ScaleType.CENTER_INSIDE);
		skipButton.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_skipbutton));
		skipButton.setOnClickListener(this);
	}

	private void setSkipVisible(boolean visible) {
		// Edits the params the button was added with, so this works only after addVideo has put
		// the button in the layout.
		RelativeLayout.LayoutParams skipParams = (android.widget.RelativeLayout.LayoutParams) skipButton
				.getLayoutParams();
		if (visible) {
			skipParams.width = LayoutParams.WRAP_CONTENT;
			skipParams.height = LayoutParams.WRAP_CONTENT;
		} else {
			skipParams.width = 0;
			skipParams.height = 0;
		}
		skipButton.setLayoutParams(skipParams);
		// Disabling the button along with the zero size keeps a collapsed button from taking
		// clicks.
		skipButton.setEnabled(visible);
	}

	private void removeVideo() {
		if (videoView != null) {
			// The button is in the layout only if skipEnabled was true when addVideo ran, so this
			// check mirrors that add.
			if (skipEnabled)
				AppActivity.instance.getRootLayout().removeView(skipButton);
			videoView.stopPlayback();
			AppActivity.instance.getRootLayout().removeView(videoView);
			videoView = null;
			System.gc();
		}
	}

	private void addVideo() {
		videoView = new VideoView(context);
		AppActivity.instance.getRootLayout().addView(videoView, videoParams);

		videoView.setOnTouchListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		if (skipEnabled)
			AppActivity.instance.getRootLayout().addView(skipButton,
					skipParams);
	}

	public void play(String path, boolean skip) {
		// Order matters: removeVideo must see the previous skipEnabled to remove the old button,
		// and addVideo must see the new one to add it.
		removeVideo();
		skipEnabled = skip;
		addVideo();

		videoView.setVideoPath(path);
		videoView.requestFocus();
		videoView.start();

		// Hidden so the video is not covered; stop, onCompletion and the skip click bring it back.
		AppActivity.instance.glRenderer.setVisibility(View.INVISIBLE);
	}

	public boolean isStopped() {
		return videoView == null;
	}

	public void pause() {
		if (videoView != null)
			videoView.pause();
	}

	public void resume() {
		if (videoView != null) 
			videoView.start();		
	}

	public void stop() {
		if (videoView != null) {
			videoView.stopPlayback();
			AppActivity.instance.glRenderer.setVisibility(View.VISIBLE);
			removeVideo();
		}
	}

	public void release() {
		removeVideo();
		// VideoEngine.stop drops its reference to this player right after this call.
		context = null;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		animating = false;
		// Collapses the button once the fade ends, so it shows only for the length of the fade.
		setSkipVisible(false);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		animating = true;
	}

	@Override
	public void onClick(View buttonView) {
		// Stops any running fade before collapsing the button and ending playback.
		skipButton.clearAnimation();
		setSkipVisible(false);
		stop();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		AppActivity.instance.glRenderer.setVisibility(View.VISIBLE);
		removeVideo();
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		switch (arg1) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			AppLog.error("MoviePlayer",
					"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			AppLog.error("MoviePlayer", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			AppLog.error("MoviePlayer", "MEDIA_ERROR_UNKNOWN");
			break;
		}
		// Returning false leaves the error unhandled, which under MediaPlayer's contract leads to
		// the completion listener, so onCompletion restores the GL view and removes the video.
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		int action = arg1.getAction();
		int maskedAction = arg1.getActionMasked();
		// The first finger down and any further finger down both count; other events, or taps when
		// skipping is off, fall through unconsumed.
		if (skipEnabled
				&& (action == MotionEvent.ACTION_DOWN
						|| maskedAction == MotionEvent.ACTION_DOWN || maskedAction == MotionEvent.ACTION_POINTER_DOWN)) {
			// A tap during the fade cancels it and hides the button; otherwise the button is shown
			// and the fade starts again.
			if (animating) {
				skipButton.clearAnimation();
				setSkipVisible(false);
			} else {
				setSkipVisible(true);
				skipButton.startAnimation(fadeInAnimation);
			}
			return true;
		}
		return false;
	}
}

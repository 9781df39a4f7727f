/*
 * A RelativeLayout that changes its measuring, sizing and back-key handling around the game's text
 * input. While text is being edited and no video is playing, onMeasure caps the height at the
 * screen height. onSizeChanged always hands the superclass the old size. While editing,
 * dispatchKeyEventPreIme routes a completed back-key press to the registered ImeBackKeyListener
 * before the input method sees it; without a listener, or outside editing, keys pass through
 * normally.
 */
package fifth.element.vn.game.mobo.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import fifth.element.vn.game.mobo.utils.ime.TextInput;
import fifth.element.vn.game.mobo.utils.movie.VideoEngine;
import fifth.element.vn.game.mobo.utils.system.AppLog;
import fifth.element.vn.game.mobo.utils.system.DeviceInfo;

public class MyRelativeLayout extends RelativeLayout {
	
	/**
	 * While this is null, back keys are never intercepted, even during editing.
	 */
	private ImeBackKeyListener imeBackKeyListener = null;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		AppLog.info("MyRelativeLayout", String.format("onLayout: changed %s, l %d, t %d, r %d, b %d", changed, l, t, r, b));
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the screen height lets children shrink but never exceed the screen; before
		// DeviceInfo.create() that height is 0.
		if(TextInput.editing && !VideoEngine.playing) { // limit the height to the screen height while editing text
			int heightMode = MeasureSpec.AT_MOST;
			int heightSize = DeviceInfo.getScreenHeight();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
			AppLog.verbose("MyRelativeLayout", "Trim size change through onMeasure, set heightMeasureSpec: " + heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		AppLog.info("MyRelativeLayout", String.format("onSizeChanged: w %d, h %d, oldw %d, oldh %d", w, h, oldw, oldh));
		// The superclass receives the previous width and height as both the new and the old size,
		// so it sees no change; only the log shows w and h.
		super.onSizeChanged(oldw, oldh, oldw, oldh); // trim size change
	}

	/**
	 * While text is being edited and a listener is registered, intercepts
	 * the back key before it reaches the IME: the key press is tracked and
	 * the listener is notified when the key is released.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean ret = false;
		if(TextInput.editing && (imeBackKeyListener != null)) {
			AppLog.debug("MyRelativeLayout", "dispatchKeyEventPreIme: " + event);
			
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				KeyEvent.DispatcherState state = getKeyDispatcherState();
				if(state != null) {
					// Only the first down event starts tracking; auto-repeat downs fall through to
					// the superclass.
					if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						state.startTracking(event, this);
						ret = true;
					}
					else if(event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
						// Fires only for an uncanceled release of a press tracked above, so an up
						// event without a matching tracked down does not notify.
						imeBackKeyListener.onImeBackKey();
						ret = true;
					}
				}
			}
		}
		
		// Consumed events stop here; anything not handled above goes to the normal pre-IME
		// dispatch.
		if(ret) {
			return ret;
		}
		else {
			return super.dispatchKeyEventPreIme(event);
		}
	}
	
	public ImeBackKeyListener getImeBackKeyListener() {
		return imeBackKeyListener;
	}

	public void setImeBackKeyListener(ImeBackKeyListener imeBackKeyListener) {
		this.imeBackKeyListener = imeBackKeyListener;
	}
}

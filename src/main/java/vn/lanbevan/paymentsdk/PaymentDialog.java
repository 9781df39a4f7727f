/*
 * A full-screen translucent dialog with a dimmed backdrop that shows one of three layouts chosen
 * by DialogType. Its text and button sizes scale with the parent width. The constructor sets the
 * content view before layoutDialog looks up views, so only the views present in the chosen layout
 * get styled, and absent ones stay null. Button listeners are wrapped so that each click dismisses
 * the dialog before the caller's handler runs.
 */
package vn.lanbevan.paymentsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.me.util.Logger;

public class PaymentDialog extends Dialog {

	Typeface typeface;
	private TextView titleView;
	private TextView messageView;
	private Button yesButton;
	private Button noButton;
	private Activity activity;
	/**
	 * Parent width in pixels, used by scale() as the counterpart of a 640-pixel design width.
	 */
	int baseWidth;

	public PaymentDialog(Activity activity, DialogType type, int parentWidth) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// The dim amount only takes effect together with FLAG_DIM_BEHIND, which is added next.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.dimAmount = 0.6f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		this.activity = activity;
		baseWidth = parentWidth;

		switch (type) {
		case DIALOG_OK:
			setContentView(LayoutResources.dialog_ok);
			break;
		case DIALOG_YES_NO:
			setContentView(LayoutResources.dialog_yes_no);
			break;
		case DIALOG_WAITING:
			setContentView(LayoutResources.dialog_waiting);
			break;
		}
		layoutDialog(parentWidth);
	}

	private void layoutDialog(int parentWidth) {
		Logger.log("parentSize=" + parentWidth);

		// A fully transparent window background lets the layout's own background show through.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The window takes four fifths of the parent width, so 1080 becomes 1080 - 216 = 864
		// pixels, and its height wraps the content.
		getWindow().setLayout(parentWidth - parentWidth / 5, WindowManager.LayoutParams.WRAP_CONTENT);
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/HelveticaNeue-Regular.ttf");
		// Title
		titleView = (TextView) findViewById(IdResources.title);
		if (titleView != null) {
			titleView.setTypeface(typeface, Typeface.BOLD);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
			titleView.setTextColor(0xFF3B3939);
			titleView.setHeight(scale(90));
		}

		// Message
		messageView = (TextView) findViewById(IdResources.message);
		if (messageView != null) {
			messageView.setTypeface(typeface);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
			messageView.setTextColor(0xFF494949);
		}

		// Button Yes
		yesButton = (Button) findViewById(IdResources.btn_yes);
		if (yesButton != null) {
			yesButton.setTypeface(typeface);
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
			yesButton.setTextColor(0xFF2DAAE2);
			yesButton.setHeight(scale(90));
		}

		// Button No
		noButton = (Button) findViewById(IdResources.btn_no);
		if (noButton != null) {
			noButton.setTypeface(typeface);
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
			noButton.setTextColor(0xFF757575);
			noButton.setHeight(scale(90));
		}
	}

	/**
	 * Maps a size designed for 640 pixels onto baseWidth with integer division; for example,
	 * baseWidth 1080 and 40 give 43200 / 640 = 67.
	 */
	private int scale(int source) {
		return baseWidth * source / 640;
	}

	private View.OnClickListener wrapListener(final android.view.View.OnClickListener listener) {
		return new DismissClickListener(this, listener);
	}

	/**
	 * This only wires the yes button, which fits the OK layout where no no button exists.
	 */
	public void setYesListener(android.view.View.OnClickListener listener) {
		if (yesButton != null) {
			yesButton.setOnClickListener(wrapListener(listener));
		}
	}

	public void setButtonListeners(android.view.View.OnClickListener yesListener,
			android.view.View.OnClickListener noListener) {
		if (yesButton != null) {
			yesButton.setOnClickListener(wrapListener(yesListener));
		}

		if (noButton != null) {
			noButton.setOnClickListener(wrapListener(noListener));
		}
	}

	/**
	 * A null message is ignored and leaves the current text unchanged.
	 */
	public void setMessage(String message) {
		if (message != null) {
			messageView.setText(message);
		}
	}

}

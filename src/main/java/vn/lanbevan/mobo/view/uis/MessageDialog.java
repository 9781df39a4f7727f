package vn.lanbevan.mobo.view.uis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.R;
import vn.lanbevan.mobo.util.MEUtil;

/**
 * The SDK's message dialog: a title, a message and one or two buttons.
 * Every button press is reported to the {@link DialogListener} with the button's index
 * (1 = first / left or only, 0 = second / right); the dialog closes itself first.
 *
 * Two variants are chosen through static fields set just before the dialog is built
 * (they are read in the constructor and then cleared):
 * - self activation ({@link #selfActiveTarget}, {@link #selfActiveContent}): the dialog shows the
 *   SMS the user has to send, and its first button opens the SMS composer with it;
 * - PIN help ({@link #pinLabel}, {@link #pinHint}): the dialog shows the label and the hint.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "MessageDialog";

    /** Number the self activation SMS goes to. */
    public static String selfActiveTarget;
    /** Text of the self activation SMS. */
    public static String selfActiveContent;
    /** Label shown under the message of a PIN dialog. */
    public static String pinLabel;
    /** Hint shown under the label of a PIN dialog. */
    public static String pinHint;

    /** The caller's request tag, set before show() and read back in the callback. */
    public int type;

    /** The message text view (callers bold words in it after construction). */
    public TextView messageText;

    private final TextView titleText;
    private final TextView extraText;
    private final Button firstButton;
    private final Button secondButton;
    private final DialogListener listener;
    private final Activity activity;

    private String smsTarget;
    private String smsContent;

    public MessageDialog(Activity activity, String title, String message, String button, DialogListener listener) {
        this(activity, title, message, button, null, listener);
    }

    public MessageDialog(Activity activity, String title, String message, String leftButton, String rightButton,
            DialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(rightButton == null ? LayoutIds.sdk_mobo_dialog_ok : LayoutIds.sdk_mobo_dialog_yes_no);

        titleText = (TextView) findViewById(R.id.sdk_mobo_dialog_tv_title);
        messageText = (TextView) findViewById(R.id.sdk_mobo_dialog_tv_message);
        extraText = (TextView) findViewById(R.id.sdk_mobo_dialog_tv_extra);
        firstButton = (Button) findViewById(R.id.sdk_mobo_dialog_btn_first);
        secondButton = (Button) findViewById(R.id.sdk_mobo_dialog_btn_second);

        titleText.setText(title);
        messageText.setText(message);
        firstButton.setText(leftButton);
        firstButton.setOnClickListener(this);
        if (secondButton != null) {
            secondButton.setText(rightButton);
            secondButton.setOnClickListener(this);
        }

        // self activation: show the SMS to send, the first button sends it
        if (selfActiveTarget != null && !"".equals(selfActiveTarget)) {
            smsTarget = selfActiveTarget;
            smsContent = selfActiveContent == null ? "" : selfActiveContent;
            extraText.setText(smsContent + "\n" + smsTarget);
            extraText.setVisibility(View.VISIBLE);
        } else if ((pinLabel != null && !"".equals(pinLabel)) || (pinHint != null && !"".equals(pinHint))) {
            String label = pinLabel == null ? "" : pinLabel;
            String hint = pinHint == null ? "" : pinHint;
            extraText.setText("".equals(hint) ? label : label + "\n" + hint);
            extraText.setVisibility(View.VISIBLE);
        } else {
            extraText.setVisibility(View.GONE);
        }
        selfActiveTarget = null;
        selfActiveContent = null;
        pinLabel = null;
        pinHint = null;

        MEUtil.applyFontToView(findViewById(R.id.sdk_mobo_dialog_layout));
    }

    @Override
    public void onClick(View v) {
        int button = v == secondButton ? 0 : 1;
        dismiss();
        if (button == 1 && smsTarget != null) {
            try {
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsTarget));
                sms.putExtra("sms_body", smsContent);
                activity.startActivity(sms);
            } catch (Exception e) {
                LogManager.getInstance().error(TAG, "Send SMS error: " + e.getMessage());
            }
        }
        if (listener != null) {
            listener.onDialogButton(this, type, button);
        }
    }
}

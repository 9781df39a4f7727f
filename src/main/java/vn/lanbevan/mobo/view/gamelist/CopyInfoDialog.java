/*
 * Shows a given text in a title-less dialog with a transparent window and copies that text to the
 * clipboard when the user taps it. The constructor builds the whole view at once: it inflates the
 * layout, blanks the header, hides the close icon and wires the content view's click back to this
 * dialog, so the back key is the way to dismiss it.
 */
package vn.lanbevan.mobo.view.gamelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds;

public class CopyInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Set once in the constructor and used both as the displayed text and as the copied value.
     */
    private String text;

    private ImageView closeButton;
    private TextView header;
    private TextView contentView;

    public CopyInfoDialog(Context context, String text) {
        super(context);

        this.text = text;

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(LayoutIds.sdk_mobo_show_device_info);
        setCancelable(true);

        closeButton = (ImageView) findViewById(ResourceIds.header_account_close_imageview);
        header = (TextView) findViewById(ResourceIds.well_come_text_header);
        header.setText("");

        contentView = (TextView) findViewById(ResourceIds.tv_content);
        closeButton.setVisibility(View.GONE);
        // The content text is the only view registered here, so a tap anywhere on it triggers the
        // copy.
        contentView.setOnClickListener(this);

        contentView.setText(text);
        
    }

    @Override
    public void onClick(View view) {
        if (view.equals(contentView)) {
            try {
                // Uses the older android.text.ClipboardManager and takes the service from the
                // SDK's current activity. Any exception, for example from a missing activity, is
                // swallowed, so the tap then simply does nothing.
                ClipboardManager clipboardManager = (ClipboardManager) MoboSDK.getInstance().getActivity().
                        getSystemService(Context.CLIPBOARD_SERVICE);

                clipboardManager.setText(text);
                Toast toast = Toast.makeText(MoboSDK.getInstance().getActivity(), "đã coppy vào bộ nhớ tạm", 3000);
                toast.show();

            } catch (Exception e) {
            }
        }
    }
}

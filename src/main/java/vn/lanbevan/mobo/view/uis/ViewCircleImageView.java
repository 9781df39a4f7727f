package vn.lanbevan.mobo.view.uis;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image view (avatars) whose picture is loaded from a URL; "" keeps the placeholder.
 */
public class ViewCircleImageView extends ViewFeedImage {

    public ViewCircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public ViewCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}

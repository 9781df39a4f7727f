package vn.lanbevan.mobo.view.uis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import vn.lanbevan.mobo.sdk.StyleableAttrs;

/**
 * An image view with rounded corners (or an oval) whose picture is loaded from a URL
 * (http or file). Until the picture arrives, the view keeps the image it has (its placeholder).
 * Attributes: the ViewRoundedImage styleable (corner_radius, oval).
 */
public class ViewFeedImage extends ImageView {

    private float cornerRadius;
    private boolean oval;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ViewFeedImage(Context context) {
        super(context);
    }

    public ViewFeedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ViewRoundedImage);
        cornerRadius = a.getDimension(StyleableAttrs.ViewRoundedImage_corner_radius, 0);
        oval = a.getBoolean(StyleableAttrs.ViewRoundedImage_oval, false);
        a.recycle();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    /** Loads the picture at url (http or file); null or "" keeps the current image. */
    public void setImageUrl(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        Picasso.with(getContext()).load(url).noPlaceholder().into(this);
    }

    /** Loads the picture at url without the memory and disk caches (the picture behind url may have changed). */
    public void setImageUrlNoCache(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        Picasso.with(getContext()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE).noPlaceholder().into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!oval && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (oval) {
            clipPath.addOval(bounds, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

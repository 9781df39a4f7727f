package com.me.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads icon and avatar images from their URLs into views (Picasso, cached). */
public class ImageLoader {
    private final Context context;
    private final String name;

    public ImageLoader(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    public void displayImage(String url, ImageView view) {
        Picasso.with(context).load(url == null || url.length() == 0 ? null : url).tag(name).into(view);
    }

    public void load(String url, ImageView view) {
        displayImage(url, view);
    }
}

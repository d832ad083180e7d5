/*
 * Stand-in for Glide's RequestManager (see Glide.java): starts a RequestBuilder.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Every URL load here ends as a Picasso Bitmap, unlike Glide, whose load gives a Drawable.
     */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context).load(url);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        RequestBuilder<Drawable> builder = new RequestBuilder<>(context);
        builder.drawable = drawable;
        return builder;
    }
}

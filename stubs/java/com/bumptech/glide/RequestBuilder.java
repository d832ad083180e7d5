/*
 * Stand-in for Glide's RequestBuilder (see Glide.java): a URL is loaded by Picasso, a Drawable is
 * shown as it is. Targets get their callbacks on the main thread, as Glide gives them.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public final class RequestBuilder<T> {
    // Picasso holds its targets weakly: the running ones are kept here until they end.
    private static final Set<Target> RUNNING = new HashSet<>();
    private final Context context;
    private String url;
    Drawable drawable;
    private Drawable placeholder;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    private RequestCreator request() {
        RequestCreator creator = Picasso.get().load(url == null || url.isEmpty() ? null : url);
        return placeholder == null ? creator : creator.placeholder(placeholder);
    }

    public void into(ImageView view) {
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else {
            request().into(view);
        }
    }

    @SuppressWarnings("unchecked")
    public <Y extends CustomTarget<T>> Y into(Y target) {
        // Unlike Glide, which begins the request inside into, this stub only posts the start to
        // the main looper, so nothing loads until that looper runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            // onLoadCleared is never called here, whereas Glide calls it when a target's request
            // is cleared.
            Target picassoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    RUNNING.remove(this);
                    target.onResourceReady((T) bitmap, null);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    RUNNING.remove(this);
                    target.onLoadFailed(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    target.onLoadStarted(placeHolderDrawable);
                }
            };
            RUNNING.add(picassoTarget);
            request().into(picassoTarget);
        });
        return target;
    }
}

/*
 * Stand-in for Glide's CustomTarget (see com/bumptech/glide/Glide.java).
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Unlike Glide's CustomTarget, this stub neither implements Target nor takes or reports a size.
 */
public abstract class CustomTarget<T> {
    public void onLoadStarted(Drawable placeholder) {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    public abstract void onLoadCleared(Drawable placeholder);
}

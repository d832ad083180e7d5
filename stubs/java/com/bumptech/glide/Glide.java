/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: the calls the app
 * makes, handed on to Picasso for the real loading.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

/*
 * Stand-in for Google Analytics v4 (play-services-analytics; its implementation is not served here
 * and the service is shut down): hands out a Tracker for the app to pass around.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}

/*
 * Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics.java).
 */
package com.google.android.gms.analytics;

public final class Tracker {
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}

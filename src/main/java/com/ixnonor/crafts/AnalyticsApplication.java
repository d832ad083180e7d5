/*
 * Lazily builds one Google Analytics Tracker from an XML config on the first getTracker call. The
 * method is synchronized, so two threads calling it for the first time at once cannot create two
 * trackers, and every later call reuses the same one.
 */
package com.ixnonor.crafts;

import android.app.Application;

import app.guided.meditation.focus.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private Tracker tracker;
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker1);
        }
        return tracker;
    }
}

/*
 * Writes each named event to logcat under the EventLogger tag and to Firebase Analytics with no
 * parameters. newLogger keeps only the application context, so a logger can outlive the screen
 * that made it.
 */
package events;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs named app events to the analytics the app already uses.
 */
public class EventLogger {
    private final Context context;

    private EventLogger(Context context) {
        this.context = context;
    }

    public static EventLogger newLogger(Context context) {
        return new EventLogger(context.getApplicationContext());
    }

    public void logEvent(String name) {
        Log.d("EventLogger", name);
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }
}

/*
 * Runs as a WorkManager worker whose doWork builds a MainActivity intent carrying fromCardView =
 * fromCardNotifyPremium. It posts that intent through the static post, which sendNotification and
 * WmPremiumlNotify also call with their own ids. doWork reports success whether or not anything
 * was shown.
 */
package com.ixnonor.crafts.work_manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Posts the premium offer once, on the morning after install. A tap opens the app on the premium
 * screen.
 */
public class WmPremiumNewNotify extends Worker {

    public WmPremiumNewNotify(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromCardView", "fromCardNotifyPremium");
        post(getApplicationContext(), 170, R.string.notify_premium_title, R.string.notify_premium_text, intent);
        return Result.success();
    }

    /** Posts one notification on the "Others" channel that opens the given intent. */
    public static void post(Context context, int id, int title, int text, Intent intent) {
        // setFlags replaces any flags the caller already set on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE is
        // required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // With notifications turned off, nothing is posted and nothing is reported back.
        if (manager.areNotificationsEnabled()) {
            manager.notify(id, builder.build());
        }
    }
}

/*
 * Receives Firebase Cloud Messaging pushes and turns data payloads that carry a "link" key into
 * system notifications that open SplashScreen with that link. onMessageReceived checks the
 * "notification" preference and, on Android 13 and later, the POST_NOTIFICATIONS permission, then
 * hands the message to showNotification. showNotification pulls the title, body, link, id, display
 * flag and image URL out of the payload, each in its own try/catch, so a missing or malformed
 * field falls back to a default instead of aborting. With an image URL the notification is posted
 * later from Glide's callbacks, as a big-picture notification on success or a plain one on
 * failure; without one it is posted at once. The ID comes from the payload or from
 * generateNotificationId, and showNotification ends by logging a "notificationShown" analytics
 * event.
 */
package com.ixnonor.crafts;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.SplashScreen;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.guided.meditation.focus.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Instance field so the anonymous CustomTarget can assign it; it holds the bitmap from the
     * most recent successful load until the next load replaces it.
     */
    Bitmap notificationBitmap = null;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Shows a notification only when the data payload has a "link" key, the "notification"
        // preference is not false and, from Android 13, POST_NOTIFICATIONS is granted. Every exception is swallowed
        // so one bad message cannot stop the service.
        try {
            Map<String, String> data = remoteMessage.getData();

            // Starts as true, so a missing preference or a failed read still allows notifications.
            boolean notifyStatus = true;
            try {
                notifyStatus = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("notification", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Saves the string form of the raw payload under "notifyreceive", overwriting the
                // previous message; this runs before the link check, so payloads without a link
                // are recorded too.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("notifyreceive", remoteMessage.getData().toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Check if the data payload contains a link.


            if (data.containsKey("link")) {


                // if notification is allowed from app then display else no
                if (notifyStatus && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)) {

                    // check again that notifications are enabled in the app preferences
                    if( getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("notification", true))
                        showNotification(remoteMessage);

                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Called when the registration token is updated.
     */
    @Override
    public void onNewToken(String token) {

        // The refreshed token is written to the debug log and passed to storeToken; any exception
        // is printed rather than propagated to the messaging service.
        try {
            Log.d("MyFirebaseMsgService", "Refreshed token: " + token);

            storeToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a refreshed token; currently does nothing.
     *
     * @param token The new token.
     */
    private void storeToken(String token) {
    }


    /**
     * Builds and posts the notification for one message. A missing key makes data.get return null,
     * and the following toString throws, so the surrounding catch leaves that field at its
     * default. Only a failure to read the map or the title block returns early without posting
     * anything.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = null;
            try {
                data = remoteMessage.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                Log.e("datanotify", data + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Defaults used when a field is missing: alpn (the title), message and link all start
            // empty.
            String alpn = "";
            String message = "";
            String link = "";


            try {
                // A notification block in the message wins: its title is used and the body stays
                // empty, so the data "title" and "body" keys are ignored. Without one, both come
                // from the data map.
                if (remoteMessage.getNotification() != null) //notification preoprty
                {
                    alpn = remoteMessage.getNotification().getTitle();
                    message = "";
                } else {
                    try {
                        alpn = data.get("title").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        message = data.get("body").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // URL-decodes the link, e.g. "a%20b+c" becomes "a b c". A missing "link" key
                // leaves link as "", although onMessageReceived only calls this method when the
                // key exists.
                link = data.get("link").toString();
                link = URLDecoder.decode(link);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Zero means there is no usable ID yet. A missing or non-numeric "id" leaves it at 0,
            // and a negative one sets it below zero; both trigger generateNotificationId.
            int notifyID = 0;


            try {
                if (data.containsKey("id"))
                {
                    notifyID = Integer.parseInt(data.get("id").toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // E.g. "id" = "42" posts with ID 42 and replaces any showing notification with ID 42,
            // while "-5" or "x" gets a time-based ID instead.
            if (notifyID <= 0) {
                try {
                    notifyID = generateNotificationId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Only the exact string "1" turns the title on in the large layout; "true", "01" or a
            // missing key leave it off.
            Boolean displayTitle = false;

            try {

                if (!(data.get("displaytitle") == null)) {
                    displayTitle = data.get("displaytitle").toString().equals("1");
                } else
                    displayTitle = false;

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The channel is "BeautyTips" when the decoded link contains "article" anywhere, e.g.
            // a link with "/article/7" in it, and "Others" otherwise.
            String channelId = "Others";


            try {

                if (link.contains("article"))
                    channelId = "BeautyTips";


            } catch (Exception e) {
                e.printStackTrace();
            }


            // The link and ID reach SplashScreen as the extras "link" and "notifyID".
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context, and
            // CLEAR_TOP closes activities above an existing SplashScreen in its task.
            String finalLink = link;
            Intent intent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
            intent.putExtra("link", finalLink);
            intent.putExtra("notifyID", notifyID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // The request code is the current time in milliseconds, cast to int and masked to its
            // low 28 bits, so it is non-negative and usually differs between notifications.
            // PendingIntents that differ only in extras count as equal, so with a repeated code
            // FLAG_UPDATE_CURRENT would rewrite an older notification's link with the newest one.
            // A mutability flag such as FLAG_IMMUTABLE is required from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, (int) System.currentTimeMillis() & 0xfffffff, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A one-element array lets the anonymous Glide callback assign the builder even though
            // it can only capture effectively final locals; contentViewCollapsed uses the same
            // pattern.
            NotificationCompat.Builder[] notificationBuilder = new NotificationCompat.Builder[1];


            // Large custom layout: the title text is set and made visible only when displayTitle
            // is on, and the image view is filled later in onResourceReady.
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_large);
            if (displayTitle) {
                contentView.setTextViewText(R.id.notification_message, alpn);
                contentView.setViewVisibility(R.id.notification_message, View.VISIBLE);


            }

            RemoteViews[] contentViewCollapsed = {new RemoteViews(getPackageName(), R.layout.notification_small_new)};
            contentViewCollapsed[0].setTextViewText(R.id.content_title, alpn);
            if (!message.equals("")) {
                contentViewCollapsed[0].setTextViewText(R.id.content_text, message);
            }

            // The Glide callbacks capture these copies, because several of the originals are
            // reassigned earlier and so cannot be captured directly.
            String finalAlpn = alpn;
            String finalMessage = message;
            String finalChannelId = channelId;
            Uri finalDefaultSoundUri = defaultSoundUri;

            PendingIntent finalPendingIntent = pendingIntent;
            int finalNotifyID = notifyID;

            try {
                // Three outcomes: with no "image" key a plain notification is posted at once; a
                // non-empty URL defers posting to Glide's callbacks; a URL that ends up empty is
                // posted plain at once.
                if (!(data.get("image") == null)) {
                    try {
                        String imageurl = data.get("image").toString();

                        // drop the query part of the image url
                        if (imageurl.contains("?")) {
                            // E.g. "a.png?w=100" splits into "a.png" and "w=100", and "a.png" is
                            // kept. A URL that starts with "?" yields "", which takes the plain
                            // path below.
                            String[] params = imageurl.split("\\?");
                            if (params.length > 0) {
                                if (params[0] != null)
                                    imageurl = params[0];
                            }
                        }


                        Log.e("datanotify", imageurl + " ");

                        if (imageurl != null && !imageurl.equals("")) {
                            // Glide loads the bitmap asynchronously and calls back on the main
                            // thread, so showNotification returns, and logs its analytics event,
                            // before this notification is posted.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(imageurl)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Each path through this callback ends in at most one
                                            // notify call under finalNotifyID. A later message
                                            // with the same ID replaces the notification.
                                            try {
                                                Log.e("datanotify", "onResourceReady ");

                                                notificationBitmap = resource;

                                                try {

                                                    Log.e("datanotify", "after loading ");
                                                    // Puts the image into the large layout, or hides the
                                                    // image view when no bitmap arrived.
                                                    if (notificationBitmap != null)
                                                        contentView.setImageViewBitmap(R.id.notification_img, notificationBitmap);
                                                    else
                                                        contentView.setViewVisibility(R.id.notification_img, View.GONE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    notificationBitmap.copy(notificationBitmap.getConfig(), true);
                                                    if (notificationBitmap != null) {
                                                        // Rebuilds the collapsed layout with the title and,
                                                        // when the body is non-empty, a visible body line.
                                                        contentViewCollapsed[0] = new RemoteViews(getPackageName(), R.layout.notification_small_new);
                                                        contentViewCollapsed[0].setTextViewText(R.id.content_title, finalAlpn);
                                                        if (!finalMessage.equals("")) {
                                                            contentViewCollapsed[0].setTextViewText(R.id.content_text, finalMessage);
                                                            contentViewCollapsed[0].setViewVisibility(R.id.content_text, View.VISIBLE);
                                                        }
                                                    } else {
                                                        Log.d("datanotify", "getCircleBitmap is null");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // A null bitmap falls back to the plain notification
                                                // with the launcher icon. Otherwise the bitmap
                                                // becomes the expanded BigPictureStyle image, and
                                                // the launcher icon remains the large icon.
                                                if (notificationBitmap == null) {
                                                    Log.d("datanotify", "3");
                                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                                                    notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                            .setSmallIcon(R.drawable.notifications_icon)
                                                            .setContentTitle(finalAlpn)
                                                            .setContentText(finalMessage)
                                                            .setLargeIcon(icon)
                                                            .setAutoCancel(true)
                                                            .setSound(finalDefaultSoundUri)
                                                            .setContentIntent(finalPendingIntent);
                                                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                    notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                                                } else {
                                                    try {
                                                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                                                        notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                                .setSmallIcon(R.drawable.notifications_icon)
                                                                .setContentTitle(finalAlpn)
                                                                .setContentText(finalMessage)
                                                                .setLargeIcon(icon)

                                                                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                                .setAutoCancel(true)
                                                                .setSound(finalDefaultSoundUri)
                                                                .setContentIntent(finalPendingIntent);
                                                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                        notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                                                    } catch (Exception e) {
                                                        try {
                                                            // retry without the large icon
                                                            Log.d("datanotify", "2: " + e.getMessage());

                                                            // The retry leaves out setLargeIcon, so a failure
                                                            // tied to the launcher icon cannot stop the picture
                                                            // notification. If this attempt also throws, nothing
                                                            // is posted for the message.
                                                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                                    .setSmallIcon(R.drawable.notifications_icon)
                                                                    .setContentTitle(finalAlpn)
                                                                    .setContentText(finalMessage)

                                                                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                                    .setAutoCancel(true)
                                                                    .setSound(finalDefaultSoundUri)
                                                                    .setContentIntent(finalPendingIntent);
                                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                            notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                                                        } catch (Exception e2) {
                                                            e2.printStackTrace();
                                                        }
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A network or decode failure gets the same plain
                                        // notification as the no-image case, so the message is
                                        // still shown.
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {

                                            try {
                                                Log.d("datanotify", "on load failed normal notifiation");

                                                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                                                notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                        .setSmallIcon(R.drawable.notifications_icon)
                                                        .setContentTitle(finalAlpn)
                                                        .setContentText(finalMessage)
                                                        .setLargeIcon(icon)
                                                        .setAutoCancel(true)
                                                        .setSound(finalDefaultSoundUri)
                                                        .setContentIntent(finalPendingIntent);
                                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } else {
                            // The URL is empty after the query was dropped, so the plain
                            // notification is posted straight away.
                            Log.d("datanotify", "4");

                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                    .setSmallIcon(R.drawable.notifications_icon)
                                    .setContentTitle(finalAlpn)
                                    .setContentText(finalMessage)
                                    .setLargeIcon(icon)
                                    .setAutoCancel(true)
                                    .setSound(finalDefaultSoundUri)
                                    .setContentIntent(finalPendingIntent);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                        }
                    } catch (Exception e) {
                        // Any exception while reading the URL or starting Glide also falls back to
                        // the plain notification. If building that one throws too, the error is
                        // printed and nothing is posted.
                        try {
                            Log.d("datanotify", "6");

                            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                    .setSmallIcon(R.drawable.notifications_icon)
                                    .setContentTitle(finalAlpn)
                                    .setContentText(finalMessage)
                                    .setLargeIcon(icon)
                                    .setAutoCancel(true)
                                    .setSound(finalDefaultSoundUri)
                                    .setContentIntent(finalPendingIntent);
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    // No "image" key: a plain notification with the launcher icon as large icon,
                    // the default sound, and auto-cancel when tapped.
                    Log.d("datanotify", "5");

                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                    notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(finalAlpn)
                            .setContentText(finalMessage)
                            .setLargeIcon(icon)
                            .setAutoCancel(true)
                            .setSound(finalDefaultSoundUri)
                            .setContentIntent(finalPendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                }
            } catch (Exception e) {
                // Last fallback for exceptions escaping the image handling above; it posts the
                // same plain notification under the same ID.
                try {
                    Log.d("datanotify", "6");

                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);

                    notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(finalAlpn)
                            .setContentText(finalMessage)
                            .setLargeIcon(icon)
                            .setAutoCancel(true)
                            .setSound(finalDefaultSoundUri)
                            .setContentIntent(finalPendingIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(finalNotifyID, notificationBuilder[0].build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }


            // Logs "notificationShown" with the saved "languageset" value (default "en"). This
            // runs once posting has been dispatched, even while the image path is still waiting on
            // Glide.
            try {
                Bundle bundle = new Bundle();

                String mLanguage = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");

                bundle.putString("language", mLanguage);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                mFirebaseAnalytics.logEvent("notificationShown", bundle);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an ID from the current day of month, hour, minute and second, e.g. the 5th at
     * 14:07:09 gives "05140709", which is 5140709. The largest value, 31235959, fits in an int,
     * and the smallest, 1000000, is positive, so the result passes the notifyID check. Two calls
     * in the same second return the same ID, so the later notification replaces the earlier.
     * Locale.US keeps the output the same whatever the device locale is, and the method returns 0
     * only if formatting or parsing throws.
     */
    public int generateNotificationId() {
        int id = 0;
        try {
            Date now = new Date();

            id = Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US).format(now));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return id;
    }

}

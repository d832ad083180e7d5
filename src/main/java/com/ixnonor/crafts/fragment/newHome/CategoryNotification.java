/*
 * Runs as a WorkManager job that posts one picture notification for a category. doWork reads the
 * category, the short description and the image URL from the job's input data. On Android 13 and
 * up it checks the notification permission, then hands the values to showNotification. That method
 * builds a tap intent that reopens MainActivity with a category link extra and makes sure the
 * channel exists. It then asks Glide for the image as a bitmap, and the notification is posted
 * only from Glide's onResourceReady callback, so with no image URL or a failed load nothing is
 * shown.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.guided.meditation.focus.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnonor.crafts.activity.MainActivity;

/**
 * Holds no state of its own; everything it needs arrives through the input data in
 * WorkerParameters.
 */
public class CategoryNotification extends Worker {

    public CategoryNotification(Context applicationContext, WorkerParameters params)
    {
        super(applicationContext, params);
        Log.d("categoryNotification","in constructor");
    }

    private void showNotification(Context context, String category, String short_description, String imgurl)
    {
        try {
            // The default notification sound is passed to the builder, which uses it below Android
            // 8; from Android 8 the channel settings govern sound.
            final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("link","https://deeplink.example/category/" + category);
            // CLEAR_TOP with SINGLE_TOP lets a MainActivity already at the top of the stack
            // receive this intent instead of a second copy being stacked on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A fixed request code with FLAG_UPDATE_CURRENT means every run reuses one
            // PendingIntent and overwrites its extras with the latest link; FLAG_IMMUTABLE is
            // required when targeting Android 12 and above.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String channelId = "16969";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8; creating a channel whose id already exists does
            // not fail, so this runs on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Video Reminder", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The app icon is decoded from resources and shown as the large icon beside the
            // downloaded big picture.
            Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.ic_launcher1);

            // A null or empty URL skips the load entirely, so no notification is posted in that
            // case.
            if (imgurl != null && !imgurl.isEmpty()){
                // Glide loads asynchronously, so showNotification returns, and doWork reports
                // success, before the bitmap arrives.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imgurl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                                // Now we are on main thread
                            }

                            @SuppressLint("NewApi")
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @SuppressLint("NewApi")
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // resource is your loaded Bitmap
                                try {
                                    // Built inside the callback because the big picture style
                                    // needs the loaded bitmap; the priority applies below Android
                                    // 8, where there is no channel importance.
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                                            .setSmallIcon(R.drawable.video_player_ic)
                                            .setContentTitle(category)
                                            .setContentText(short_description)
                                            .setLargeIcon(largeIcon)
                                            .setStyle(new NotificationCompat.BigPictureStyle()
                                                    .bigPicture(resource))
                                            .setAutoCancel(true)
                                            .setSound(soundUri)
                                            .setContentIntent(pendingIntent)
                                            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                                    // Because the id is fixed, a newer category notification
                                    // replaces one that is still showing.
                                    notificationManager.notify(169, builder.build());
                                }catch (Exception exception)
                                {
                                    exception.printStackTrace();
                                }
                            }


                        });
            }
            // Logged as soon as the image load is queued, which is before the notification is
            // posted.
            Log.d("enterLastPage","notification endgame");
        }catch (Exception e)
        {
            Log.d("enterLastPage","notification error: "+e.getMessage());
            e.printStackTrace();
        }
    }
    @NonNull
    @Override
    public Result doWork() {
         Log.d("categoryNotification","in do work");
        // Any of these keys may be absent from the input data, in which case getString returns
        // null.
        String category = getInputData().getString("category");
        String short_description = getInputData().getString("short_description");
        String imgurl = getInputData().getString("imgurl");
        // From Android 13, without the permission nothing is shown, yet the work still reports success, so it is
        // not retried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Show notification if the permission has been granted
            showNotification(getApplicationContext(), category, short_description, imgurl);
        }
        return Result.success();
    }
}

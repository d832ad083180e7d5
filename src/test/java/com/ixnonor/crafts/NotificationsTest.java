/*
 * Robolectric tests of the app's notification paths: a push message delivered to
 * MyFirebaseMessagingService, the CategoryNotification worker, and the workers and receiver behind
 * MainActivity's schedule. Each test grants the posting permission first. It then reads posted
 * notifications through the NotificationManager shadow and checks the Intent that a tap on each
 * one would start. The push test also switches the "notification" flag in the package-named
 * preferences, proving that the service reads that flag before posting.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.fragment.newHome.CategoryNotification;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.ixnonor.crafts.work_manager.WmStreakNotify;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        // Granted before every test, so that posting is not blocked by a missing runtime
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds what a worker's constructor needs, so that doWork can be called directly without
     * WorkManager. Only the input data matters: the id is fresh, there are no tags, the counters
     * are zero and a single-thread executor is used.
     */
    private static WorkerParameters params(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                0, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    /**
     * Unwraps the notification's PendingIntent into the Intent a tap would start.
     */
    private Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Building the service through Robolectric gives it a context before the message is delivered
     * by hand. idle(40) then allows about a second for background work and the post to finish.
     */
    private void push(Map<String, String> data) throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        ContentListsTest.idle(40);
    }

    @Test
    public void pushWithALinkPostsOnTheLinksChannelUnlessSwitchedOff() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New article");
        data.put("body", "Why slow breathing calms you");
        // The link arrives URL-encoded, and the tap Intent must carry it decoded.
        data.put("link", "https%3A%2F%2Fdeeplink.example%2Farticle%2F101");
        data.put("image", "https://content.example/images/breathing.png");
        data.put("id", "7");
        push(data);
        assertEquals(1, shadowOf(manager).size());
        // The "id" value 7 becomes the notification id, and the channel is "BeautyTips".
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("BeautyTips", notification.getChannelId());
        assertEquals(SplashScreen.class.getName(), tap(notification).getComponent().getClassName());
        assertEquals("https://deeplink.example/article/101", tap(notification).getStringExtra("link"));
        // The received title is also kept under "notifyreceive" in the package-named preferences.
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("notifyreceive", "").contains("New article"));

        manager.cancelAll();
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("notification", false).commit();
        push(data);
        // With the flag off, the same message posts nothing.
        assertEquals(0, shadowOf(manager).size());
        // With the flag back on but no "link", nothing is posted either, so a link is needed to
        // post.
        data.remove("link");
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("notification", true).commit();
        push(data);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void categoryNotificationOpensItsCategory() throws Exception {
        Data input = new Data.Builder().putString("category", "Sleep").putString("short_description", "Rest well")
                .putString("imgurl", "https://content.example/images/sleep.png").build();
        // doWork runs on the test thread and must return Success, then post notification 169.
        assertTrue(new CategoryNotification(app, params(input)).doWork() instanceof ListenableWorker.Result.Success);
        ContentListsTest.idle(40);
        Intent tap = tap(shadowOf(manager).getNotification(169));
        // The tap Intent is fed to a new MainActivity, and the started intents are drained until
        // the one carrying "videofragment", which is the category list.
        Intent list = shadowOf(Robolectric.buildActivity(MainActivity.class, tap).setup().get()).getNextStartedActivity();
        ContentListsTest.idle(5);
        while (list != null && !list.hasExtra("videofragment")) {
            list = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("Sleep", list.getStringExtra("name"));
    }

    @Test
    public void mainScreenSchedulesTheWorkersWhichPostTheirNotifications() throws Exception {
        // Waits for earlier work to be cancelled, so that only what MainActivity enqueues is
        // counted.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ContentListsTest.idle(5);
        // Each tag must have exactly one ENQUEUED request, so scheduling the same tag twice would
        // fail here.
        for (String tag : new String[]{"newPremiumNotify", "premiumNotifyEvening", "StreakNotify"}) {
            int enqueued = 0;
            for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                enqueued += work.getState() == WorkInfo.State.ENQUEUED ? 1 : 0;
            }
            assertEquals(tag, 1, enqueued);
        }
        // The workers run by hand instead of waiting for their delays. Together with the
        // sendNotification receiver, they must leave four notifications.
        new WmPremiumNewNotify(app, params(Data.EMPTY)).doWork();
        new WmPremiumlNotify(app, params(Data.EMPTY)).doWork();
        new WmStreakNotify(app, params(Data.EMPTY)).doWork();
        new sendNotification().onReceive(app, new Intent());
        assertEquals(4, shadowOf(manager).size());
        // Notification 170 opens its screen with "fromCardNotifyPremium", and 106 carries the
        // one-time flag.
        assertEquals("fromCardNotifyPremium", tap(shadowOf(manager).getNotification(170)).getStringExtra("fromCardView"));
        assertTrue(tap(shadowOf(manager).getNotification(106)).getBooleanExtra("fromOneTimeNotifiacation", false));
    }
}

/*
 * Robolectric tests of the content lists: the home category grid from cache and then from the
 * server, the offline dialog, failure toasts, category and tag video lists, search over category
 * names, and favourites. idle and idleUntil live here and are used by the other test classes, so
 * that the paused main looper and real background threads both make progress. Several tests set
 * statics on HomeBannerFragment, MainActivity or AppHelper's HTTP client before building a screen,
 * so set-up must come first.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.others.BannerItem;

import helper.AppHelper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {

    /**
     * Each round moves the paused main looper 25 ms ahead and sleeps 25 ms of real time, so that
     * background threads can post back. For example, idle(40) gives one second of each.
     */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    /** Idles until done holds, for five seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make the five seconds. If done never holds, it just returns and
        // leaves the caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(1);
        }
    }

    private static MainActivity homeGrid(int rounds) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("link", "https://deeplink.example/homePage")).setup().get();
        idle(rounds);
        return activity;
    }

    /**
     * measure(0, 0) is unspecified, and the layout then gives the list a real size so that it
     * binds rows. The result is -1 when no adapter is set, which tells "no list" apart from "empty
     * list".
     */
    private static int shown(Activity activity, int recycler) {
        RecyclerView list = activity.findViewById(recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static Activity second(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
        idle(60);
        return activity;
    }

    private static Intent videoList(String name, boolean tag) {
        // code and name both get the same value, "sliding" is the string "true", and "tag" is a
        // boolean.
        return new Intent().putExtra("videofragment", true).putExtra("code", name).putExtra("name", name)
                .putExtra("sliding", "true").putExtra("tag", tag);
    }

    @Test
    public void homeGridShowsCachedThenServedCategoriesAndFillsTheSearchList() throws Exception {
        // A bare activity gives AppHelper a context for its database, which is seeded with one
        // cached category under "main".
        AppHelper helper = new AppHelper(Robolectric.buildActivity(Activity.class).get(), null, null);
        helper.database.saveJson("[{\"category\":\"Cached\",\"imgurl\":\"\",\"deeplinkurl\":\"\"}]", "main");
        // categoryLoaded is static, so it is reset here to make the grid load again.
        HomeBannerFragment.categoryLoaded = false;
        // The fetches wait behind a held task, so the screen is seen before they return.
        CountDownLatch held = new CountDownLatch(1);
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(() -> {
            held.await();
            return null;
        });
        // The held task takes the pool's only thread, so every fetch waits behind it until
        // countDown.
        helper.getHttpClient().setThreadPool(pool);
        MainActivity activity = homeGrid(5);
        // Before the fetch, only the cached category is shown.
        assertEquals(1, shown(activity, R.id.recyclerView));

        held.countDown();
        idle(60);
        // Once the fetch returns, four served categories replace the cached one. The served JSON
        // is saved, and the names fill the static list that search reads.
        assertEquals(4, shown(activity, R.id.recyclerView));
        assertTrue(activity.appHelper.database.getHomeJson().contains("Calm Mind"));
        assertTrue(MainActivity.categoryNames.contains("Sleep"));
    }

    @Test
    public void homeGridOfflineShowsTheRetryDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the grid shows the retry dialog titled "No connection" instead
        // of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        homeGrid(60);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aFailedRequestLiftsTheLoadingOverlayAndSaysSo() throws Exception {
        contentServer("stop");
        try {
            // Both the home grid and a category list must hide the loading overlay and toast
            // no_internet.
            failsAndSaysSo(homeGrid(20));
            failsAndSaysSo(Robolectric.buildActivity(SecondMainActivity.class, videoList("Sleep", false)).setup().get());
        } finally {
            contentServer("start");
        }
    }

    private static void failsAndSaysSo(Activity activity) throws InterruptedException {
        // The client retries a refused connection for several seconds before it fails.
        for (int i = 0; i < 3; i++) {
            // Each wait ends as soon as any toast exists, so the three together allow up to
            // fifteen seconds for the first toast.
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Reset, so the next screen's check sees only its own toast.
        ShadowToast.reset();
    }

    /** Stops or starts the stand-in that the test run started, outside Robolectric's sandbox. */
    private static void contentServer(String action) throws Exception {
        // action names a public static no-argument method, "stop" or "start", and the system class
        // loader reaches it rather than a copy inside the test's loader.
        ClassLoader.getSystemClassLoader().loadClass("standin.ContentServer").getMethod(action).invoke(null);
    }

    @Test
    public void categoryAndTagListTheirVideosWithFormattedCountsAndSentences() throws Exception {
        Activity sleep = second(videoList("Sleep", false));
        // Sleep lists two videos with its sentence heading, and the view count is shortened to
        // "2.5M".
        assertEquals(2, shown(sleep, R.id.recyclerView));
        assertEquals("Rest the body first", ((TextView) sleep.findViewById(R.id.sentenceHeading)).getText().toString());
        assertEquals("2.5M", ((TextView) sleep.findViewById(R.id.videoViews)).getText().toString());

        // A tag list works with "tag" true. An unknown category gives 0 rather than -1, so its
        // adapter is still set.
        assertEquals(3, shown(second(videoList("beginner", true)), R.id.recyclerView));
        assertEquals(0, shown(second(videoList("Nowhere", false)), R.id.recyclerView));
    }

    @Test
    public void searchFiltersCategoriesAndOpensAResult() throws Exception {
        // categoryNames is static, so it is replaced here with exactly two names.
        MainActivity.categoryNames.clear();
        MainActivity.categoryNames.add("Sleep");
        MainActivity.categoryNames.add("Calm Mind");
        Activity search = second(new Intent().putExtra("searchFragment", true));
        EditText box = search.findViewById(R.id.search_box);

        // Matching ignores case: "CALM" finds "Calm Mind", "zzz" finds nothing and shows
        // noresults, and "sle" finds "Sleep".
        box.setText("CALM");
        assertEquals(1, shown(search, R.id.recyclerView));
        box.setText("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresults).getVisibility());
        box.setText("sle");
        assertEquals(1, shown(search, R.id.recyclerView));
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Tapping the result starts the category list under its name.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Sleep", shadowOf(search).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void favouritesAreListedOrTheNoDataViewShows() throws Exception {
        Activity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle(5);
        // With no favourites saved, the no-data view shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataLayout).getVisibility());

        BannerItem item = new BannerItem();
        item.setTitle("Sleep");
        item.setCategory("Sleep");
        // Once the item is saved under "SLEEP", the favourites screen shows one row. A video list
        // named "favourites" then lists it and hides its overlay.
        new AppHelper(empty, null, null).database.addFavourite("SLEEP", item);
        Activity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        idle(5);
        assertEquals(1, shown(favourites, R.id.favoriteRecyclerView));
        Activity list = second(videoList("favourites", false));
        assertEquals(1, shown(list, R.id.recyclerView));
        assertEquals(View.GONE, list.findViewById(R.id.progressView).getVisibility());
    }
}

/*
 * Checks screens built around WebViews (home, community, groupings with other apps, babyLed) under
 * Robolectric. Each test starts an activity, idles, and reads the URL the WebView last loaded
 * through its shadow, or drives the WebViewClient with a request built by request. awayAndBack and
 * shownAgain go to settings and back so a fragment rebuilds its view, letting a test compare the
 * page loaded before and after; awayAndBack is package-visible, and CoursesTest uses it for the
 * same rebuild. Offline cases set the active network to null and then answer the retry
 * AlertDialog.
 */
package com.ixnonor.crafts.fragment;

import static com.ixnonor.crafts.activity.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tb.PromoDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * A main-frame GET with a gesture, no redirect and no headers, which is enough to call
     * shouldOverrideUrlLoading on a WebViewClient.
     */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void homePageLoadsWithTheAppParametersAndItsLinksOpenTheirScreens() throws Exception {
        // A fresh start with a plain intent; the 60-step idle gives the home page time to load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ContentListsTest.idle(60);
        WebView page = activity.findViewById(R.id.newHome_webView);
        // Only the asset path and the leading package parameter are checked, not the rest of the
        // query; the start must also store a non-empty randomCategory.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/newhome.html?package=app.guided.meditation.focus&"));
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("randomCategory", "").length() > 0);

        started(activity, Void.class);
        // A true result means the app handles the category link itself, and the intent it starts
        // must carry the name Sleep.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://deeplink.example/category/Sleep/?catdisplayname=Sleep")));
        ContentListsTest.idle(5);
        assertEquals("Sleep", started(activity, SecondMainActivity.class).getStringExtra("name"));

        // The voice button opens SecondMainActivity with searchFragment set to true.
        activity.findViewById(R.id.main_fab_voice).performClick();
        assertTrue(started(activity, SecondMainActivity.class).getBooleanExtra("searchFragment", false));

        // After the fragment rebuilds, its WebView must load the same page as before.
        assertEquals(shadowOf(page).getLastLoadedUrl(), shownAgain(activity, R.id.newHome_webView));
    }

    /** Opens another screen and comes back, so the fragment shown makes its view again. */
    static void awayAndBack(MainActivity activity) throws InterruptedException {
        // settingsFragment2 is used only as another destination; the short idle lets the
        // navigation finish before going back.
        activity.navigator.navigate(R.id.settingsFragment2, null);
        ContentListsTest.idle(5);
        activity.onBackPressed();
    }

    /** The page a web view loads when its fragment's view is made again, after another screen. */
    private static String shownAgain(MainActivity activity, int webView) throws InterruptedException {
        // Idles longer after returning so the rebuilt view has loaded its page before the URL is
        // read.
        awayAndBack(activity);
        ContentListsTest.idle(20);
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void communityPromoShowsOnTheFirstOpenOfAnUnpaidUserOnly() throws Exception {
        // Nothing here marks the user as paid, so the first CommunityActivity must load its index
        // page and show a PromoDialog.
        Activity first = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ContentListsTest.idle(10);
        WebView page = first.findViewById(R.id.community_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/milanCategory/index.html?"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);

        // Clearing the dialog record means the check below sees only dialogs from the second
        // start.
        ShadowDialog.reset();
        Robolectric.buildActivity(CommunityActivity.class).setup();
        ContentListsTest.idle(10);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog or a different kind passes; only a second PromoDialog fails.
        assertTrue(latest == null || !(latest instanceof PromoDialog));
    }

    @Test
    public void groupingsListEachGroupAndOtherAppsLoadsItsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ContentListsTest.idle(20);
        activity.navigator.navigate(R.id.groupingFragment, null);
        ContentListsTest.idle(60);
        RecyclerView groups = activity.findViewById(R.id.groupingRecyclerView);
        // Two groups are expected; after layout, the second group's groupApps container holds no
        // child views.
        assertEquals(2, groups.getAdapter().getItemCount());
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        ViewGroup second = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.groupApps);
        assertEquals(0, second.getChildCount());

        // The app name goes in as the appName extra and must come out in the page query as
        // appname, space included.
        Activity other = Robolectric.buildActivity(OtherAppsActivity.class, new Intent().putExtra("appName", "Yoga Daily")).setup().get();
        ContentListsTest.idle(10);
        String url = shadowOf((WebView) other.findViewById(R.id.newHome_webView)).getLastLoadedUrl();
        // The null check comes first, so a page that never loaded fails with a clear message.
        assertNotNull(url);
        assertTrue(url, url.contains("&appname=Yoga Daily"));
    }

    @Test
    public void babyLedLoadsItsPageAndOfflineCancelGoesHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ContentListsTest.idle(20);
        activity.navigator.navigate(R.id.babyLed, null);
        ContentListsTest.idle(20);
        String url = shadowOf((WebView) activity.findViewById(R.id.newHome_webView)).getLastLoadedUrl();
        // babyLed uses the same newHome_webView id as the home page, and a view rebuild must
        // reload the same URL.
        assertTrue(url, url.startsWith("file:///android_asset/babyled/index.html?package=app.guided.meditation.focus&"));
        assertEquals(url, shownAgain(activity, R.id.newHome_webView));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, going to newHome must show a retry dialog, and its negative
        // button must lead to newTrackHomeFragment.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.navigator.navigate(R.id.newHome, null);
        ContentListsTest.idle(20);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ContentListsTest.idle(5);
        assertEquals(R.id.newTrackHomeFragment, activity.navigator.getCurrentDestination().getId());
    }
}

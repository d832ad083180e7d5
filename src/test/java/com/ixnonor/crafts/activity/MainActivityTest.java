/*
 * Robolectric tests of routing through SplashScreen and MainActivity. The splash passes its "link"
 * extra on, and MainActivity turns link forms into started screens, navigation destinations or
 * outside intents. The tabs and the back key move between destinations, and the home tab's promo
 * dialog opens its target. start and started are shared with the other test classes: start sets up
 * an activity and idles about a second, and started drains the activity's queue of started intents
 * until one matches a class.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import app.guided.meditation.focus.R;

import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives the activity to resumed. The idle then gives loaders and posted tasks about a
     * second of both looper time and real time.
     */
    static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ContentListsTest.idle(40);
        return activity;
    }

    private static Intent link(String link) {
        return new Intent().putExtra("link", link);
    }

    /** The screens started since the last call, skipping the ones the start itself opens. */
    public static Intent started(Activity activity, Class<?> type) {
        // Intents that do not match are consumed, so a later call sees only newer starts.
        // Void.class matches nothing, so passing it simply empties the queue, and the loop returns
        // null once the queue runs dry.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void splashHandsLinkOnAndEachTabOpensItsScreen() throws Exception {
        // The splash only forwards: it must start MainActivity with the same link and finish
        // itself.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link("https://deeplink.example/homePage")).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://deeplink.example/homePage", main.getStringExtra("link"));
        assertTrue(splash.isFinishing());

        MainActivity activity = start(new Intent());
        assertEquals(View.VISIBLE, activity.bottomNavigationView.getVisibility());
        // A start with no link lands on newHome.
        assertEquals(R.id.newHome, activity.navigator.getCurrentDestination().getId());
        // Each tab is selected in turn. The onBoardingMainActivity item starts the premium screen
        // instead of navigating, and every other item must become the current destination under
        // its own id.
        for (int i = 0; i < activity.bottomNavigationView.getMenu().size(); i++) {
            MenuItem item = activity.bottomNavigationView.getMenu().getItem(i);
            activity.bottomNavigationView.setSelectedItemId(item.getItemId());
            ContentListsTest.idle(5);
            if (item.getItemId() == R.id.onBoardingMainActivity) {
                assertNotNull(started(activity, OnBoardingMainActivity.class));
            } else {
                assertEquals(item.getTitle().toString(), item.getItemId(), activity.navigator.getCurrentDestination().getId());
            }
        }
    }

    @Test
    public void linkExtrasEndAtTheirTargets() throws Exception {
        // category/<name> starts the list with that name; tags/<name> does the same with "tag"
        // true; article/<id> starts the article screen with that id.
        Intent list = started(start(link("https://deeplink.example/category/Sleep")), SecondMainActivity.class);
        assertTrue(list.getBooleanExtra("videofragment", false));
        assertEquals("Sleep", list.getStringExtra("name"));
        // The default here is true, so this passes only if "tag" is present and false.
        assertEquals(false, list.getBooleanExtra("tag", true));

        Intent tag = started(start(link("https://deeplink.example/tags/evening")), SecondMainActivity.class);
        assertEquals("evening", tag.getStringExtra("name"));
        assertTrue(tag.getBooleanExtra("tag", false));

        Intent article = started(start(link("https://deeplink.example/article/102")), SecondMainActivity.class);
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("102", article.getStringExtra("id"));

        // A bare "articles" link passes an empty id, while "hotAndNew" starts CommunityActivity
        // instead of SecondMainActivity.
        assertEquals("", started(start(link("https://deeplink.example/articles")), SecondMainActivity.class).getStringExtra("id"));
        assertNotNull(started(start(link("https://deeplink.example/hotAndNew")), CommunityActivity.class));

        MainActivity home = start(link("https://deeplink.example/homePage"));
        // The homePage link selects newTrackHomeFragment, not the newHome that a start with no
        // link shows.
        assertEquals(R.id.newTrackHomeFragment, home.navigator.getCurrentDestination().getId());
    }

    @Test
    public void handleDeepLinkFormsEndAtTheirTargets() throws Exception {
        MainActivity activity = start(new Intent());
        // Empties what start queued, so each check below sees only what its own call started.
        started(activity, Void.class);

        // The trailing slash and the catdisplayname query do not reach the result: the name comes
        // from the path segment.
        activity.handleDeepLink("https://deeplink.example/category/Focus/?catdisplayname=Focus", "", activity);
        ContentListsTest.idle(5);
        assertEquals("Focus", started(activity, SecondMainActivity.class).getStringExtra("name"));

        activity.handleDeepLink("https://deeplink.example/article/101/?catdisplayname=Articles", "", activity);
        ContentListsTest.idle(5);
        assertEquals("101", started(activity, SecondMainActivity.class).getStringExtra("id"));

        activity.handleDeepLink("https://deeplink.example/buypremium", "", activity);
        assertEquals("fromCardView", started(activity, OnBoardingMainActivity.class).getStringExtra("fromCardView"));

        // share/<package>/<text> builds an ACTION_SEND Intent addressed to that package with that
        // text, so the raw queue is read directly.
        activity.handleDeepLink("https://deeplink.example/share/whatsapp/Hello", "", activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Hello", share.getStringExtra(Intent.EXTRA_TEXT));

        activity.handleDeepLink("https://deeplink.example/openurlexternally/https://content.example/read/sleep", "", activity);
        // This start is recorded on the application, not the activity. Everything after the
        // prefix, scheme included, becomes the Intent's data.
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://content.example/read/sleep", view.getDataString());

        activity.handleDeepLink("https://deeplink.example/review", "", activity);
        // review opens the app's store page through a market: URI for its package.
        assertEquals("market://details?id=app.guided.meditation.focus", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backReturnsToTheHomeTabThenAsksToExit() throws Exception {
        // The first back press moves from the starting tab to newTrackHomeFragment. The second
        // shows an exit dialog instead of finishing.
        MainActivity activity = start(new Intent());
        activity.onBackPressed();
        ContentListsTest.idle(5);
        assertEquals(R.id.newTrackHomeFragment, activity.navigator.getCurrentDestination().getId());
        activity.onBackPressed();
        ContentListsTest.idle(5);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
    }

    @Test
    public void homeTabShowsTheSplashPromoWhoseButtonOpensItsTarget() throws Exception {
        // splashRequested is static, so it is reset here; otherwise an earlier test's start could
        // stop the promo. idleUntil waits up to five seconds for the dialog.
        MainActivity.splashRequested = false;
        MainActivity activity = start(new Intent());
        ContentListsTest.idleUntil(() -> activity.splashDialog != null && activity.splashDialog.isShowing());
        assertTrue(activity.splashDialog.isShowing());
        assertEquals("Try the new sleep course", ((TextView) activity.splashDialog.findViewById(R.id.textFlash)).getText().toString());

        // Drains earlier starts, so the button's start is the one found.
        started(activity, Void.class);
        activity.splashDialog.findViewById(R.id.flashButton).performClick();
        ContentListsTest.idle(5);
        assertEquals("Sleep", started(activity, SecondMainActivity.class).getStringExtra("name"));
    }

    @Test
    public void webLinksOpenTheInAppPageAndNotificationLinksStartTheirScreens() throws Exception {
        // An openurl link makes the first MainActivity start another MainActivity. That one,
        // started with the same Intent, shows webViewFragment with the default title and loads the
        // URL with getUrlParams appended.
        MainActivity page = start(started(start(link("https://deeplink.example/openurl/https://content.example/read/walking")), MainActivity.class));
        assertEquals(R.id.webViewFragment, page.navigator.getCurrentDestination().getId());
        assertEquals(AppHelper.defaultTitle, ((TextView) page.findViewById(R.id.webViewTitle)).getText().toString());
        assertEquals("https://content.example/read/walking" + page.appHelper.getUrlParams(page),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // openurl2 takes its title from catdisplayname.
        page.handleDeepLink("https://deeplink.example/openurl2/https://content.example/read/walking?catdisplayname=Walking", "", page);
        assertEquals("Walking", ((TextView) start(started(page, MainActivity.class)).findViewById(R.id.webViewTitle)).getText().toString());
        // With "#noparams" the referral URL is loaded exactly as given, with no parameters
        // appended.
        page.handleDeepLink("https://deeplink.example/referralurl/https://content.example/invite#noparams", "", page);
        MainActivity referral = start(started(page, MainActivity.class));
        assertEquals("https://content.example/invite#noparams", shadowOf((WebView) referral.findViewById(R.id.webView)).getLastLoadedUrl());

        // A share link given at launch starts the send Intent directly from startup.
        Intent share = shadowOf(start(link("https://deeplink.example/share/whatsapp/Hello"))).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hello", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

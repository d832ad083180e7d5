/*
 * Checks SettingsActivity's cards, notification toggle, theme offer and language choice under
 * Robolectric. settings starts the activity and idles briefly. target clicks one card and
 * describes the intent it started: the class name for an explicit intent, otherwise the action and
 * data string. The language test first runs MainActivity until multiplelanguages is true, then
 * picks a row in LanguageActivity and starts MainActivity from the resulting intent to check its
 * locale.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app.guided.meditation.focus", Context.MODE_PRIVATE);
    }

    private static Activity settings() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ContentListsTest.idle(5);
        return activity;
    }

    /**
     * Each click is expected to start one intent, which is read right away so later cards don't
     * see it.
     */
    private static String target(Activity activity, int card) {
        activity.findViewById(card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // For example, the share card gives ACTION_CHOOSER followed by " null", since a chooser
        // intent carries no data string.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        Activity activity = settings();
        // The version label is read before any click, as the cards below start other screens.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(FavoriteActivity.class.getName(), target(activity, R.id.favs));
        // Privacy and terms open the same activity, as do RemoveAds and changePrefs; the extras
        // that tell them apart are not checked.
        assertEquals(PrivacyAndTerms.class.getName(), target(activity, R.id.privacyPolicy));
        assertEquals(PrivacyAndTerms.class.getName(), target(activity, R.id.TermsOfUse));
        assertEquals(SignupActivity.class.getName(), target(activity, R.id.newCategory));
        assertEquals(OnBoardingMainActivity.class.getName(), target(activity, R.id.RemoveAds));
        assertEquals(OnBoardingMainActivity.class.getName(), target(activity, R.id.changePrefs));
        assertEquals(Intent.ACTION_CHOOSER + " null", target(activity, R.id.tellFriendRelative));
        // Rate opens a market details link for the app's package.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=app.guided.meditation.focus", target(activity, R.id.RateApp));
    }

    @Test
    public void notificationCardTogglesTheStoredFlag() throws Exception {
        // The permission is granted before the start, and with it the notification card must first
        // read On.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = settings();
        TextView status = activity.findViewById(R.id.autoMayarrow);
        assertEquals("On", status.getText().toString());
        // Each click flips both the stored notification flag and the label: first to false and
        // Off, then back to true.
        activity.findViewById(R.id.autoMay).performClick();
        assertFalse(prefs().getBoolean("notification", true));
        assertEquals("Off", status.getText().toString());
        activity.findViewById(R.id.autoMay).performClick();
        assertTrue(prefs().getBoolean("notification", false));
    }

    @Test
    public void themeCardOffersPremiumToAnUnpaidUser() throws Exception {
        Activity activity = settings();
        // The label text is kept to show the click changed nothing for an unpaid user; an
        // AlertDialog shows instead.
        String before = ((TextView) activity.findViewById(R.id.darkThemearrow)).getText().toString();
        activity.findViewById(R.id.darkTheme).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before, ((TextView) activity.findViewById(R.id.darkThemearrow)).getText().toString());
    }

    @Test
    public void fetchedLanguagePickedBringsTheMainScreenUpInIt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until MainActivity has stored multiplelanguages as true, which the language list
        // needs before its rows can be picked.
        ContentListsTest.idleUntil(() -> prefs().getBoolean("multiplelanguages", false));
        assertTrue(prefs().getBoolean("multiplelanguages", false));
        Activity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = languages.findViewById(R.id.languageList);
        // Picking row 2 must store fr in languageset and start MainActivity again.
        shadowOf(list).performItemClick(2);
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("fr", prefs().getString("languageset", ""));

        // Started from that intent, MainActivity's configuration must have fr as its first locale.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}

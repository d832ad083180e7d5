/*
 * Checks the courses screen of MainActivity under Robolectric: whether a language gets a courses
 * tab, how many rows the plan list shows, which preference keys hold the plans and what happens
 * offline. Most tests reach the screen through secondStart, which runs MainActivity once, waits
 * for the preference courseLangs and then starts it again with the test's intent. shown idles,
 * then measures and lays out the list so its view holders exist. Preferences are written with
 * commit, which writes synchronously, so each value is in place before the start or rebuild that
 * reads it.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import com.ixnonor.crafts.activity.MainActivity;

import courses.DietGridAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tests share no fields; each builds its own activities and seeds the preferences it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * The file is named after the app package, and the tests seed and read keys in it such as
     * courseLangs, dietListJson and currentCourseId.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app.guided.meditation.focus", Context.MODE_PRIVATE);
    }

    /** A second start: the first one fetched the course list for the user's language. */
    private static MainActivity secondStart(Intent intent) throws InterruptedException {
        // Only this first start's side effect is used; waiting for courseLangs keeps the second
        // start from running before the course list is stored.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ContentListsTest.idleUntil(() -> prefs().contains("courseLangs"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idles before returning so the second start's queued work has run before the caller reads
        // its views.
        ContentListsTest.idle(20);
        return activity;
    }

    private static Intent coursesLink() {
        // With this link extra the app is expected to open on the courses screen, or on home when
        // the language has no courses.
        return new Intent().putExtra("link", "https://deeplink.example/courses/");
    }

    private static RecyclerView shown(MainActivity activity) throws InterruptedException {
        // The longer idle gives the list time to fill; the explicit measure and 1080 by 1920
        // layout bind rows so findViewHolderForAdapterPosition can return them.
        ContentListsTest.idle(60);
        RecyclerView list = activity.findViewById(R.id.dietListRv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Runs both starts with the courses link and returns the laid-out list, so each call begins
     * from a fresh activity.
     */
    private static RecyclerView courses() throws InterruptedException {
        return shown(secondStart(coursesLink()));
    }

    @Test
    public void aLanguageWithoutCoursesHasNoTabAndItsLinkOpensHome() throws Exception {
        // French is stored before either start, and the test expects it to be a language without
        // courses.
        prefs().edit().putString("languageset", "fr").commit();
        MainActivity french = secondStart(coursesLink());
        BottomNavigationView tabs = french.findViewById(R.id.nav_view_keto);
        // Only one of the two bottom bars, keto or premium, is visible, so the test takes premium
        // when keto is not.
        if (tabs.getVisibility() != View.VISIBLE) {
            tabs = french.findViewById(R.id.nav_view_premium);
        }
        // The menu has no courses item, and the courses link lands on newTrackHomeFragment
        // instead.
        assertNull(tabs.getMenu().findItem(R.id.dietListFragment));
        assertEquals(R.id.newTrackHomeFragment, french.navigator.getCurrentDestination().getId());
    }

    @Test
    public void plansAreFetchedStoredAndShownPerCourse() throws Exception {
        SharedPreferences prefs = prefs();
        MainActivity activity = secondStart(coursesLink());
        // Row counts include row 0, which holds the course spinner used below; the plan name found
        // in dietListJson shows the fetched list was saved.
        assertEquals(3, shown(activity).getAdapter().getItemCount());
        assertTrue(prefs.getString("dietListJson", "").contains("Focus fundamentals"));

        // Shown again after another screen, the same fragment lists the chosen course's plans alone.
        prefs.edit().putString("currentCourseId", "sleep.course.example").commit();
        // awayAndBack rebuilds the fragment's view, which is when the newly stored currentCourseId
        // is expected to be read.
        WebPagesTest.awayAndBack(activity);
        RecyclerView list = shown(activity);
        // Two rows: the spinner row and the one sleep plan, whose name is at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sleep reset", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.planName)).getText().toString());

        ((Spinner) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.courseSpinner)).setSelection(0);
        // Choosing spinner entry 0 goes back to the general list of three rows and stores an empty
        // currentCourseId rather than removing the key.
        assertEquals(3, shown(activity).getAdapter().getItemCount());
        assertEquals("", prefs.getString("currentCourseId", null));
    }

    /**
     * The sw600dp qualifiers give a tablet configuration, where the courses entry is in a side
     * NavigationView and the plans are expected as a grid.
     */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void coursesInTheTabletMenuShowThePlansAsAGrid() throws Exception {
        // A plain intent, so the courses screen is reached through the menu rather than a link.
        MainActivity activity = secondStart(new Intent());
        NavigationView menu = activity.findViewById(R.id.navigation_view_keto);
        // The keto and premium menus are alternatives; premium is used when keto is GONE.
        if (menu.getVisibility() == View.GONE) {
            menu = activity.findViewById(R.id.navigation_view_premium);
        }
        // performIdentifierAction runs the menu item's action as a tap on it would.
        menu.getMenu().performIdentifierAction(R.id.dietListFragment, 0);
        RecyclerView grid = shown(activity);
        // The grid is checked by adapter and layout manager types only, not by row count.
        assertTrue(grid.getAdapter() instanceof DietGridAdapter);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void todaysStoredPlansShowWithoutAFetchAndOfflineOffersRetry() throws Exception {
        // Today's date in the dd-MMM-yyyy pattern of the default locale; stored as courseDataSeed
        // it marks the stored plans as current, so the screen is expected to show them without
        // fetching.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        SharedPreferences prefs = prefs();
        // One plan under home.plans, which gives two rows: the spinner row plus this plan.
        String plans = "{\"home\":{\"plans\":[{\"name\":\"Stored plan\",\"package_name\":\"stored.example\",\"coverImage\":\"\",\"description\":\"\",\"quote\":\"\",\"goals\":[]}]}}";
        prefs.edit().putString("courseDataSeed", today).putString("dietListJson", plans).commit();
        assertEquals(2, courses().getAdapter().getItemCount());

        // A course's own stored list shows without the general one.
        prefs.edit().remove("dietListJson").putString("currentCourseId", "stored.course")
                .putString("dietListJson_stored.course", plans).commit();
        // The same count with only dietListJson_stored.course present shows that the course's own
        // key is read when currentCourseId names that course.
        assertEquals(2, courses().getAdapter().getItemCount());

        // Without the seed and the course the next start needs a fetch, and with the active
        // network set to null that fetch is expected to show a retry dialog.
        prefs.edit().remove("currentCourseId").remove("courseDataSeed").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is kept so it can be restored before Retry; the retried fetch then
        // fills the list to three rows.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView list = courses();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The check reads the same list object, so the retry is expected to fill the list already
        // shown rather than build a new one.
        ContentListsTest.idle(60);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

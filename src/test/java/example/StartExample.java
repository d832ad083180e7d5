/*
 * Follows the launch chain and prints each screen's visible content to standard output. start
 * follows at most three started intents: each one naming a component is built as the next
 * activity, idled, and printed along with the latest dialog if that is showing. An intent without
 * a component, or no intent at all, ends the walk. print walks the view tree depth first, skipping
 * views that aren't visible. It reports a bottom bar only by its selected tab, a WebView by its
 * last URL and a TextView by its text when that is not empty.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.ContentListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way the launcher does, with Robolectric as its host: SplashScreen, then the
 * screens it leads to, printing what each one shows. Run by the README's start command; a link
 * (-Dlink=...) is handed to SplashScreen like a notification's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        if (System.getProperty("link") != null) {
            launch.putExtra("link", System.getProperty("link"));
        }
        Activity activity = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Capped at three hops, so a chain of screens that keeps starting others still ends.
        for (int screens = 0; screens < 3; screens++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component can't be built as an activity here, so it is printed
            // and ends the walk.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("Handed to the device: " + next);
                }
                return;
            }
            // The class named by the component is built as the next activity; asSubclass throws if
            // that class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The long idle lets each screen load its content before it is printed.
            ContentListsTest.idle(120);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Returning here skips the bar's children, so the tab labels aren't also printed as text.
        if (view instanceof BottomNavigationView) {
            BottomNavigationView tabs = (BottomNavigationView) view;
            MenuItem tab = tabs.getMenu().findItem(tabs.getSelectedItemId());
            System.out.println("Tab: " + (tab == null ? "none" : tab.getTitle()));
            return;
        }
        if (view instanceof WebView) {
            System.out.println("Page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        // Children are visited in order, and print returns at once for any that aren't visible,
        // together with everything under them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

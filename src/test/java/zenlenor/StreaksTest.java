/*
 * Drives the streak features under Robolectric by seeding shared preferences, launching the real
 * activities and reading back the dialogs, views, intents and stored values. The reward test and
 * the rewards-grid test check which dialogs appear and what they show. The workout test checks
 * that finishing stores the day, fills the week view, shares through a chooser and returns to
 * MainActivity. rewardFor wraps the steps that launch MainActivity and find a reward dialog.
 */
package zenlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.exercise_activity.ExerciseFinishActivity;
import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.fragment.streak.ZenleNorActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StreaksTest {

    /**
     * The preferences file every test seeds before launching and reads back afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app.guided.meditation.focus", Context.MODE_PRIVATE);
    }

    private static Dialog rewardFor(int count) throws InterruptedException {
        // Clears the shadow's record of shown dialogs, so the search below sees only those raised
        // by this launch.
        ShadowDialog.reset();
        // commit writes synchronously, so the values are stored before the activity is built.
        prefs().edit().putBoolean("streakIncreased", true).putInt("VideoStreakCount", count).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ContentListsTest.idle(5);
        // Returns the first RewardAchieveDialog shown, or null when the seeded count raised none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RewardAchieveDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aReachedMilestoneShowsItsRewardWhichOpensTheSharePage() throws Exception {
        Dialog reward = rewardFor(7);
        assertEquals("Lucky Streak Symphony", ((TextView) reward.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.success_Desc_5),
                ((TextView) reward.findViewById(R.id.contentTextView)).getText().toString());
        reward.findViewById(R.id.goBackButton).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started first, so started intents are skipped until one targets
        // ZenleNorActivity.
        while (share != null && !ZenleNorActivity.class.getName().equals(share.getComponent().getClassName())) {
            share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The share page must receive the reached count, 7, as writerPageCount.
        assertEquals(7, share.getIntExtra("writerPageCount", 0));

        // A count of 8 must raise no reward dialog at all.
        assertNull(rewardFor(8));
    }

    @Test
    public void gridShowsReachedBadgesAndLocksAndATileOpensItsSample() throws Exception {
        prefs().edit().putInt("HighestVideoStreakCount", 40).commit();
        Activity activity = Robolectric.buildActivity(ZenleNorActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rewardsRecyclerView);
        // Measuring and laying out the grid creates its view holders; without this,
        // findViewHolderForAdapterPosition has no children to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        assertEquals(15, grid.getAdapter().getItemCount());

        // Tile 6 opens a StreakSampleDialog naming 30. Tile 7 must still open a sample naming 45,
        // even though 45 is above the stored highest of 40.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        Dialog sample = ShadowDialog.getLatestDialog();
        assertTrue(sample instanceof StreakSampleDialog);
        assertEquals("Marvelous Month Milestone", ((TextView) sample.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(((TextView) sample.findViewById(R.id.contentTextView)).getText().toString().contains("30"));

        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contentTextView)).getText().toString().contains("45"));
    }

    @Test
    public void workoutFinishedStoresTheDayAndShowsTheWeek() throws Exception {
        // ShadowMediaPlayer rejects data sources it has no info for; this provider gives every
        // source a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        prefs().edit().putInt("dateClicked", 9).putLong("totalWorkoutTime", 45).commit();
        Activity activity = Robolectric.buildActivity(ExerciseFinishActivity.class, new Intent().putExtra("pack_name", "Yoga")).setup().get();
        ContentListsTest.idle(5);
        // The stored JSON must record the seeded day 9 as finishDay.
        assertTrue(prefs().getString("finishedData", "").contains("\"finishDay\":9"));
        assertEquals("Yoga week 2", ((TextView) activity.findViewById(R.id.textViewPack)).getText().toString());
        int ticks = 0;
        for (int id : new int[]{R.id.dayOneTick, R.id.dayTwoTick, R.id.dayThreeTick, R.id.dayFourTick, R.id.dayFiveTick, R.id.daySixTick, R.id.daySevenTick}) {
            ticks += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // With day 9 seeded, exactly two of the seven day ticks must be visible, and the header
        // must name week 2.
        assertEquals(2, ticks);
        assertTrue(((TextView) activity.findViewById(R.id.minTotal)).getText().toString().startsWith("Sec"));

        // FileProvider keeps the roots it first saw, and each test has its own storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection and read with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Gives the finish layout a 1080 by 1920 size before the share click, which must then
        // yield a stream Uri from the FileProvider authority.
        activity.findViewById(R.id.finishLayout).layout(0, 0, 1080, 1920);
        activity.findViewById(R.id.shareCardView).performClick();
        // The started activity is a chooser; the share intent itself is carried in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=app.guided.meditation.focus"));
        assertEquals("app.guided.meditation.focus.my.package.name.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        activity.findViewById(R.id.doneCardView).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving through done must not clear the stored finish data.
        assertFalse(prefs().getString("finishedData", "").isEmpty());
    }
}

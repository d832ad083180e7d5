/*
 * Shows the fifteen streak milestones in a two-column grid. onViewCreated opens the app's private
 * preferences named after the package. buildStreaks then turns the highest video streak stored
 * under HighestVideoStreakCount into one StreakDataModel per milestone, reached or locked. The
 * list goes to a ZenleNorAdapter, and prefs has to be set before buildStreaks runs, which is why
 * it is assigned first.
 */
package zenlenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreakFragment extends Fragment {

    private RecyclerView recyclerView;

    private SharedPreferences prefs;
    /**
     * Cleared in onDestroyView, so no entry outlives the view that was destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, for
     * example after a configuration change.
     */
    public StreakFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_streak, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The preferences file name is the package name, opened in private mode.
        prefs = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.rewardsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        List<StreakDataModel> streaks = buildStreaks();
        // With no attached activity the adapter stays null, and the grid is left empty.
        ZenleNorAdapter adapter = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            adapter = new ZenleNorAdapter(streaks, requireContext(), activity);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final List<StreakDataModel> buildStreaks() {
        List<StreakDataModel> result = new ArrayList<>();
        List<Integer> numbers = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
        List<String> titles = Arrays.asList("Radiant Beginnings", "Joyful Success Duet", "Triumphant Harmony", "Ascending Bliss", "Lucky Streak Symphony", "Perfect Ten Euphoria", "Marvelous Month Milestone", "Fortune Flourish Fiesta", "Endurance Odyssey of Joy", "Quarter Quest Jubilation", "Century of Cheerful Dedication", "Half-Year Heroic Highs", "Tenacious Trail of Happiness", "Triple Century Jubilance", "Yearlong Victory Voyage");
        int index = 0;
        Iterator<Integer> iterator = numbers.iterator();

        while (iterator.hasNext()) {
            int number = iterator.next();
            // nextIndex is the one-based position that names the image files and string resources;
            // for example, the 30-day milestone is 7.
            int nextIndex = index + 1;
            String realImg = nextIndex + ".png";
            String img;
            boolean reached;
            Integer num = null;
            Log.d("VideoStreak", "VideoStreakCount: " + (prefs != null ? prefs.getInt("HighestVideoStreakCount", 0) : null) + ", number = " + numbers.get(index));
            if (prefs != null) {
                // An absent key reads as 0, so with no stored streak every milestone is locked.
                num = prefs.getInt("HighestVideoStreakCount", 0);
            }
            // Unreached milestones show the lock image
            if (num >= numbers.get(index)) {
                // A reached milestone shows its numbered image; realImg holds that same file
                // whether or not the milestone is reached.
                img = nextIndex + ".png";
                reached = true;
            } else {
                img = "lock-old.png";
                reached = false;
            }
            Context context = getContext();
            // Locked entries use achieve_Desc_N and reached ones switch to share_Desc_N. Both are
            // formatted with the milestone number, not the stored streak.
            int resId = getResources().getIdentifier("achieve_Desc_" + nextIndex, "string", context != null ? context.getPackageName() : null);
            if (reached) {
                resId = getResources().getIdentifier("share_Desc_" + nextIndex, "string", context != null ? context.getPackageName() : null);
            }
            // With a stored streak of 7, the first five entries (1, 2, 3, 5, 7) are reached with
            // images 1.png to 5.png, and the sixth entry (10) shows lock-old.png.
            result.add(new StreakDataModel(number, titles.get(index), getResources().getString(resId, number), reached, img, realImg));
            index = nextIndex;
        }
        return result;
    }


}

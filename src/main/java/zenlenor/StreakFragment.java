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

/**
 * Two-column grid of all milestones. Each one is marked reached when "HighestVideoStreakCount" is
 * at least its day count.
 */
public final class StreakFragment extends Fragment {

    private RecyclerView recyclerView;

    private SharedPreferences prefs;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps no views alive after the fragment's view is gone.
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }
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

        // The preferences file is named after the package and opened in private mode.
        prefs = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.rewardsRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        List<StreakDataModel> streaks = buildStreaks();
        // The adapter stays null when the fragment has no activity, which leaves the grid empty.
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

    /**
     * Builds one model per milestone in list order. Resource and image numbers are the position
     * plus one.
     */
    public final List<StreakDataModel> buildStreaks() {
        List<StreakDataModel> result = new ArrayList<>();
        List<Integer> numbers = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
        List<String> titles = Arrays.asList("Radiant Beginnings", "Joyful Success Duet", "Triumphant Harmony", "Ascending Bliss", "Lucky Streak Symphony", "Perfect Ten Euphoria", "Marvelous Month Milestone", "Fortune Flourish Fiesta", "Endurance Odyssey of Joy", "Quarter Quest Jubilation", "Century of Cheerful Dedication", "Half-Year Heroic Highs", "Tenacious Trail of Happiness", "Triple Century Jubilance", "Yearlong Victory Voyage");
        int index = 0;
        Iterator<Integer> iterator = numbers.iterator();

        while (iterator.hasNext()) {
            int number = iterator.next().intValue();
            int index2 = index + 1;
            // realImg is always the numbered badge, while img shows the lock until the milestone
            // is reached. For example, a highest streak of 40 gives milestone 45 "lock-old.png"
            // with realImg "8.png".
            String realImg = index2 + ".png";
            String img;
            boolean z;
            StringBuilder append = new StringBuilder().append("VideoStreakCount: ");
            SharedPreferences sharedPreferences = this.prefs;
            Integer num = null;
            Log.d("VideoStreak", append.append(sharedPreferences != null ? Integer.valueOf(sharedPreferences.getInt("HighestVideoStreakCount", 0)) : null).append(", number = ").append(numbers.get(index)).toString());
            SharedPreferences sharedPreferences2 = this.prefs;
            if (sharedPreferences2 != null) {
                num = Integer.valueOf(sharedPreferences2.getInt("HighestVideoStreakCount", 0));
            }
            // Unreached milestones show the lock image
            if (num.intValue() >= numbers.get(index).intValue()) {
                img = index2 + ".png";
                z = true;
            } else {
                img = "lock-old.png";
                z = false;
            }
            Context context = getContext();
            // Unreached milestones use achieve_Desc_N and reached ones use share_Desc_N. Both are
            // filled with the milestone's day count, not the user's streak.
            int resId = getResources().getIdentifier("achieve_Desc_" + index2, "string", context != null ? context.getPackageName() : null);
            if (z) {
                Context context2 = getContext();
                resId = getResources().getIdentifier("share_Desc_" + index2, "string", context2 != null ? context2.getPackageName() : null);
            }
            String nameAchieve2 = titles.get(index);
            String string2 = getResources().getString(resId, Integer.valueOf(number));
            result.add(new StreakDataModel(number, nameAchieve2, string2, z, img, realImg));
            index = index2;
        }
        return result;
    }


}

/*
 * Feeds a RecyclerView from three lists shared with DietListFragment: dataTypes decides each row's
 * kind and the row count, and itemPositions maps a row to its index in items. Row 0 holds a
 * spinner of courses. Choosing another course stores its package in preferences, trims the lists
 * back to that first row and asks the fragment to load the course's plans again. Plan rows show a
 * DietItem and, on tap, open a Play Store page, after the interstitial when one is set.
 */
package courses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.diet_list.DietListFragment;

import helper.AppHelper;

import java.util.ArrayList;

/**
 * The course screen's rows: row 0 ("coursesSelect") picks the course, each "newDietData" row is a
 * plan card with its name, cover and goals. A plan opens its app's store page, after the
 * interstitial when one is loaded.
 */
public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<DietItem> items;
    private InterstitialAd interstitialAd;
    private final ArrayList<String> courseNames;
    private final ArrayList<String> packageNames;
    private final DietListFragment fragment;
    private final ArrayList<String> dataTypes;
    /**
     * Parallel to dataTypes: entry i is the index into items for row i, and entry 0 belongs to the
     * picker row and is kept when the course changes.
     */
    private final ArrayList<Integer> itemPositions;

    public DietListAdapter(Activity activity, Activity host, ArrayList<DietItem> items, InterstitialAd interstitialAd,
                           AppHelper helper, ArrayList<String> courseNames, ArrayList<String> packageNames,
                           DietListFragment fragment, ArrayList<String> dataTypes, ArrayList<Integer> itemPositions) {
        this.activity = activity;
        this.items = items;
        this.interstitialAd = interstitialAd;
        this.courseNames = courseNames;
        this.packageNames = packageNames;
        this.fragment = fragment;
        this.dataTypes = dataTypes;
        this.itemPositions = itemPositions;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Package-private hook: a subclass returns another layout for plan rows, as DietGridAdapter
     * does for tablets.
     */
    int planLayout() {
        return R.layout.diet_list_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string coursesSelect gives type 0; any other entry, null included, is a
        // plan row.
        return "coursesSelect".equals(dataTypes.get(position)) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == 0 ? R.layout.diet_course_select : planLayout(), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == 0) {
            bindCourses(view.findViewById(R.id.courseSpinner));
            return;
        }
        // Two-step lookup: with itemPositions [0, 0, 1, 2], row 3 reads itemPositions.get(3) = 2
        // and shows items.get(2).
        DietItem item = items.get(itemPositions.get(position));
        ((TextView) view.findViewById(R.id.planName)).setText(item.title);
        ((TextView) view.findViewById(R.id.planLabel)).setText(item.label);
        ((TextView) view.findViewById(R.id.planGoals)).setText(item.goals == null ? "" : String.join("\n", item.goals));
        Glide.with(activity).load(item.iconImage).into((ImageView) view.findViewById(R.id.planCover));
        view.setOnClickListener(v -> open(item));
    }

    private void bindCourses(Spinner spinner) {
        ArrayList<String> names = new ArrayList<>();
        // This first entry shifts the list by one, so spinner position p > 0 stands for
        // packageNames.get(p - 1), which relies on courseNames and packageNames being in the same
        // order.
        names.add(activity.getString(R.string.all_courses));
        if (courseNames != null) {
            names.addAll(courseNames);
        }
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        String current = activity.getSharedPreferences(activity.getPackageName(), 0).getString("currentCourseId", "");
        int selected = packageNames == null ? -1 : packageNames.indexOf(current);
        // An empty or unknown stored id gives indexOf -1 and so position 0, the all-courses entry;
        // a stored id at packageNames index 2 selects position 3. Passing false skips the
        // animation.
        spinner.setSelection(selected + 1, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to the empty id, the same value stored for all courses.
                String course = position == 0 || packageNames == null ? "" : packageNames.get(position - 1);
                // A spinner also reports the selection it starts with, and this comparison with
                // the stored id makes that report, or picking the same course again, do nothing.
                if (!course.equals(activity.getSharedPreferences(activity.getPackageName(), 0).getString("currentCourseId", ""))) {
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("currentCourseId", course).apply();
                    // loadDietData appends the course's plans to these lists, so the ones shown are dropped first.
                    items.clear();
                    // Only row 0, the picker, is kept in both parallel lists, so they stay the
                    // same length as each other.
                    dataTypes.subList(1, dataTypes.size()).clear();
                    itemPositions.subList(1, itemPositions.size()).clear();
                    // The view is told about the shrink before the reload, so no bound row still
                    // points into the emptied items list.
                    notifyDataSetChanged();
                    fragment.loadDietData(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void open(DietItem item) {
        // The item's days field is used as the package id in the store URL.
        Runnable openPlan = () -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + item.days)));
        if (interstitialAd == null) {
            openPlan.run();
            return;
        }
        // The callback is set again on every tap, so the plan that opens after the ad is dismissed
        // is the one tapped last.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                openPlan.run();
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public int getItemCount() {
        // The count follows dataTypes, not items, so the picker row is shown even before any plans
        // are loaded.
        return dataTypes.size();
    }
}

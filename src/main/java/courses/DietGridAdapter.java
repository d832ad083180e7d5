/*
 * Shows the same rows as DietListAdapter, but the parent inflates diet_grid_item for each plan
 * card through the overridden planLayout. The course picker row, the binding, the clicks and the
 * shared lists all stay those of the parent.
 */
package courses;

import android.app.Activity;

import app.guided.meditation.focus.R;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.diet_list.DietListFragment;

import helper.AppHelper;

import java.util.ArrayList;

/**
 * The course rows of DietListAdapter as grid cards, for tablets.
 */
public class DietGridAdapter extends DietListAdapter {
    public DietGridAdapter(Activity activity, Activity host, ArrayList<DietItem> items, InterstitialAd interstitialAd,
                           AppHelper helper, ArrayList<String> courseNames, ArrayList<String> packageNames,
                           DietListFragment fragment, ArrayList<String> dataTypes, ArrayList<Integer> itemPositions) {
        super(activity, host, items, interstitialAd, helper, courseNames, packageNames, fragment, dataTypes, itemPositions);
    }

    @Override
    int planLayout() {
        return R.layout.diet_grid_item;
    }
}

/*
 * Lists the user's favourites from the app database in a RecyclerView, or shows an empty-state
 * layout when there are none. onViewCreated finds both views and takes the host's AppHelper, or
 * creates one, then reads the favourites. When the list is non-empty, setupList chooses one column
 * for a single item or a two-column grid otherwise. The adapter is attached only when a network is
 * reported. Otherwise a retry dialog repeats the check, and Cancel finishes the host activity.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import helper.AppHelper;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.BannerItem;

import java.util.ArrayList;

import kb.FavoritesAdapter;

public class Favorite extends Fragment {

    private ConstraintLayout noDataLayout;
    private RecyclerView recyclerView;
    private View rootView;
    AppHelper appHelper;



    /**
     * Returns the built dialog, or null if building throws. Retry either attaches the adapter or
     * shows a new dialog. Cancel casts context to Activity, so the context must be an Activity for
     * finish() to work.
     */
    private AlertDialog showConnectionDialog(Context context, RecyclerView recyclerView, FavoritesAdapter adapter) {

        AlertDialog myQuittingDialogBox = null;
        try {
            myQuittingDialogBox =

                    new AlertDialog.Builder(context)

                            .setCancelable(false)
                            .setTitle(getString(R.string.no_connection))
                            .setMessage(getString(R.string.no_internet))
                            //set positive button
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //set what would happen when positive button is clicked

                                    try {
                                        if (isNetworkAvailable(context)) {
                                            recyclerView.setAdapter(adapter);

                                        } else {

                                            showConnectionDialog(context, recyclerView, adapter).show();

                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();;
                                    }




                                }
                            })
                            //set negative button
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //set what should happen when negative button is clicked
                                    try {

                                        ((Activity) context).finish();
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create();


        }catch (Exception e) {
            e.printStackTrace();
        }

        return myQuittingDialogBox;
    }



    /**
     * Returns true only for an active, connected network. If the lookup throws, it returns true,
     * so the adapter is still attached.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = false;
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.isConnected()) {
                    isConnected = true;
                }
            }

            return isConnected;

        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return true;

    }


    /**
     * The list stays empty until the adapter is set. The catch also covers a null dialog from
     * showConnectionDialog.
     */
    public void loadAdapter(Context context, RecyclerView recyclerView, FavoritesAdapter adapter) {

        try {

            if (isNetworkAvailable(context)) {
                recyclerView.setAdapter(adapter);

            } else {

                showConnectionDialog(context, recyclerView, adapter).show();

            }

        }catch(Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Needs onViewCreated to have set recyclerView first, and bannerItems must be non-null.
     */
    public void setupList(ArrayList<BannerItem> bannerItems){
        // Keeps up to 20 off-screen item views ready so they can be reused without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        // For example, one favourite gets a full-width linear list, while two or more get a grid
        // with two columns.
        if (bannerItems.size() <=1) {
            recyclerView.setLayoutManager(llm);
        }
        else {

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        }

        FavoritesAdapter favoritesAdapter = new FavoritesAdapter(requireContext(), bannerItems);

        loadAdapter(requireContext(), recyclerView, favoritesAdapter);

    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        recyclerView = view.findViewById(R.id.favoriteRecyclerView);

        try {

            // Under FavoriteActivity the cast throws ClassCastException, so a new AppHelper is
            // created. The same happens when MainActivity's helper is null.
            appHelper = ((MainActivity)getActivity()).appHelper;

            if (appHelper == null) {
                appHelper = new AppHelper(getActivity(), null, null);
            }
        }catch (Exception e) {
            appHelper = new AppHelper(getActivity(), null, null);
        }


        try {
            ArrayList<BannerItem> bannerItems = appHelper.database.getFavourites();



            if (bannerItems != null)
                bannerItems.size();

            // A null or empty result hides the list and shows the no-data layout instead.
            if (bannerItems != null && bannerItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                setupList(bannerItems);
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            // Logs only the exception message. The stack trace is printed on the next line.
            Log.d("thearticleadapter", "from error " + e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Stored in a field as well as returned, so the view stays reachable after onCreateView
        // ends.
        rootView = layoutInflater.inflate(R.layout.fragment_favorite, viewGroup, false);

        return rootView;
    }
}

/*
 * Builds the home screen's category grid. It first fills a RecyclerView from home JSON cached in
 * helper.database, then requests fresh JSON over HTTP. It rebuilds and re-caches the list when the
 * cache is empty or, once per process, when the response differs from the cache. buildCategoryList
 * turns each JSON object into a BannerItem, picks a layout manager by layout type and item count,
 * and wraps the list in a BannerAdapter that is attached only when a network check passes;
 * otherwise a retry dialog appears. It also refills the hosting MainActivity's categoryNames and
 * merges favourites from shared preferences into the database before mirroring the database list
 * back. helper, progressView and screenWidth are set in onCreateView, which must run before
 * buildCategoryList or loadCategories, and cachedJson, adapter and the static categoryLoaded carry
 * state into the network callback.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import cz.msebera.android.httpclient.Header;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.BannerAdapter;
import com.ixnonor.crafts.others.BannerItem;

import helper.AppHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;

public class HomeBannerFragment extends androidx.fragment.app.Fragment {
    /**
     * Inflated once; while it is non-null, onCreateView returns the same view and skips all
     * loading.
     */
    View rootView;
    RecyclerView recyclerView;
    public FloatingActionButton voiceFab;
    /**
     * Set from AppHelper.isTablet and only passed on to the adapter.
     */
    boolean isTabletLayout;
    /**
     * Real display width in pixels, read in onCreateView; every size given to the adapter is
     * derived from it, so it must be set before buildCategoryList runs or those sizes become zero.
     */
    int screenWidth;
    /**
     * Loading overlay, shown before the cached build and request. It is hidden at the end of
     * buildCategoryList, in onResume once dataLoaded is set, in onDestroyView, and on request
     * failure when no adapter exists.
     */
    private View progressView;
    /**
     * Set at the end of every buildCategoryList call, even one that failed part way, so onResume
     * can hide the overlay.
     */
    boolean dataLoaded = false;
    /**
     * Static, so it is shared by all instances for the life of the process. It is set the first
     * time a response is built with false passed, and after that a differing response triggers a
     * rebuild only when the cache is empty.
     */
    static boolean categoryLoaded;
    /**
     * Number of extra ad slots added to the item count; onCreateView resets it to 0.
     */
    int adCount = 3;
    /**
     * List positions that become ad placeholders instead of content; it is also handed to the
     * adapter.
     */
    ArrayList<Integer> adPositions = new ArrayList<>();
    AppHelper helper;
    /**
     * Null until buildCategoryList creates one; onFailure uses null to tell that nothing was
     * shown.
     */
    BannerAdapter adapter = null;
    /**
     * Last home JSON read from the database, compared with each network response to decide whether
     * to rebuild. It stays empty if the read throws and becomes null if the database returns null.
     */
    String cachedJson = "";

    /**
     * Returns true only when an active network exists and is connected; if the check itself
     * throws, the default true is kept, so a failed lookup counts as online.
     */
    public boolean isNetworkAvailable(final Context context) {
        boolean isAvailable = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAvailable;
    }

    /**
     * The dialog can't be dismissed by back or outside taps. Retry re-checks the network and
     * either attaches the adapter or opens a fresh dialog of the same kind, while Cancel finishes
     * the host, which requires the context to be an Activity. Returns null if building throws.
     */
    private AlertDialog createNoConnectionDialog(final Context context, final RecyclerView recyclerView, final BannerAdapter adapter) {

        try {
            return new AlertDialog.Builder(
                    context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                            .setPositiveButton(getString(R.string.retry),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            try {
                                                // Each retry creates a new dialog rather than
                                                // reusing this one, so the user can keep retrying
                                                // until the network returns or they cancel.
                                                if (isNetworkAvailable(context)) {
                                                    recyclerView.setAdapter(adapter);
                                                } else {
                                                    createNoConnectionDialog(context, recyclerView, adapter).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            )
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            try {
                                                ((Activity) context).finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            ).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * sets the adapter when online, otherwise shows a retry dialog
     */
    public void setAdapterOrShowDialog(final Context context, final RecyclerView recyclerView, final BannerAdapter adapter) {
        // Called by buildCategoryList with the freshly built adapter; when offline, the adapter is
        // attached only after a successful Retry.
        try {
            if (isNetworkAvailable(context)) {
                recyclerView.setAdapter(adapter);
            } else {
                createNoConnectionDialog(context, recyclerView, adapter).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item ids are handled here, so every selection falls through to the superclass.
        switch (item.getItemId()) {


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // All four lookups share one try block, so if one item is missing from the host's
            // menu, the items after it stay visible.
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);           menu.findItem(R.id.share_menu).setVisible(false);
           menu.findItem(R.id.settings_menu).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Needed so that onCreateOptionsMenu is called and can hide the host's menu items.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_fragemnt_adapter, container, false);

            try {
                LinearLayout featuredlayout = (LinearLayout) rootView.findViewById(R.id.slidingLinear);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Logs a homePageLoaded analytics event tagged with the "languageset" preference,
                // or "en" when it is unset.
                Bundle bundle = new Bundle();
                bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("homePageLoaded", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reuses the host MainActivity's helper; a null field or a host of another type (a
                // failed cast) falls back to a new AppHelper built with null extra arguments.
                helper = ((MainActivity) getActivity()).appHelper;
                if (helper == null) {
                    helper = new AppHelper(getActivity(), null, null);
                }
            } catch (Exception e) {
                helper = new AppHelper(getActivity(), null, null);
            }
            try {
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.GONE);
                // The empty listener makes the overlay clickable, so taps while it is shown are
                // consumed instead of reaching the list beneath.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                voiceFab = (FloatingActionButton) rootView.findViewById(R.id.main_fab_voice);
                // Package names containing "kids" start with the voice search button hidden.
                if (getActivity().getPackageName().contains("kids")) {
                    voiceFab.hide();
                } else {
                    voiceFab.show();
                }

                voiceFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens SecondMainActivity with the searchFragment extra set to true.
                            Intent intent1 = new Intent(getActivity(), SecondMainActivity.class);
                            intent1.putExtra("searchFragment", true);
                            getActivity().startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

                // Two columns where every third position, starting at 0, spans both: positions 0,
                // 3 and 6 are full width, while 1 and 2, and 4 and 5, share rows.
                // buildCategoryList replaces this manager once data is available.
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return (position % 3 == 0 ? 2 : 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                final BannerItem bannerItem = (BannerItem) getArguments().getSerializable("effectObject");
            } catch (Exception e) {
            }

            try {
                isTabletLayout = AppHelper.isTablet(getActivity(), true);
                // No ad slots are reserved, so buildCategoryList keeps content items in their JSON
                // order.
                adCount = 0;
                adPositions = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics, available from API 17, includes the system bars in the size;
                // older versions fall back to getMetrics, which may report a smaller area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

                } else {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                screenWidth = displayMetrics.widthPixels;

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                ActivityManager am = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE));
                // Per-app heap limit class in megabytes, passed to the adapter.
                memoryClass = am.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The overlay is shown before the cached build so that buildCategoryList can hide
                // it when it finishes.
                progressView.setVisibility(View.VISIBLE);

                String url = getString(R.string.homeurl);
                JSONArray cachedArr = null;
                try {
                    // Building from the cache first shows content at once. A parse failure, such
                    // as an empty or null cache, leaves cachedArr null so only the network result
                    // fills the list.
                    cachedJson = helper.database.getHomeJson();
                    cachedArr = new JSONArray(cachedJson);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cachedArr != null) {
                    buildCategoryList(cachedArr, "category");
                }

                // The request URL carries the app's version code and the helper's extra
                // parameters. Passing false means a response replaces the cached list only under
                // the conditions in loadCategories.
                url = url + "?versionCode=" + AppHelper.versionCode + helper.getUrlParams(getActivity());
                loadCategories(url, false);

                try {
                    String zone = "Home page";
                    AppHelper.trackEvent(zone, "Loaded", AppHelper.tracker, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String zone = "Sliding page";
                AppHelper.trackEvent(zone, "created", AppHelper.tracker, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        try {
            progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Dismisses the host's splash dialog if it is still showing; a host of another type
            // only causes a caught cast failure.
            if ((((MainActivity) getActivity()).splashDialog != null) && (((MainActivity) getActivity()).splashDialog.isShowing())) {
                ((MainActivity) getActivity()).splashDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Loads Roboto-Black_2.ttf from assets; returns null if that fails, and the adapter receives
     * the null.
     */
    public Typeface getBlackFont(Context context) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }


        return typeface;
    }
    @Override
    public void onResume() {
        try {
            // The overlay is hidden on resume only after a list has been built; before that it
            // stays up while loading.
            if (dataLoaded) {
                progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * saves the favourites list to the shared preferences
     */
    public void saveFavourites(ArrayList<BannerItem> favourites) {
        try {
            // Stores the list as a JSON string under "favslist"; apply updates the in-memory
            // preferences at once and writes to disk in the background.
            SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(favourites);
            prefsEditor.putString("favslist", json);
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * loads the favourites list from shared preferences
     */
    public ArrayList<BannerItem> getFavourites() {
        try {
            // Returns null when "favslist" is absent (Gson yields null for null input) or when
            // reading or parsing fails, so callers must check for null.
            SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPrefs.getString("favslist", null);
            Type type = new TypeToken<ArrayList<BannerItem>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * converts json array into content array and sets to recycler view
     *
     */
    void buildCategoryList(JSONArray arr, String param) {

        // categoryNames is rebuilt from scratch on every call, so the cached build and a later
        // network build don't accumulate duplicates.
        try {

            ((MainActivity) getActivity()).categoryNames = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ArrayList<BannerItem> itemsList = new ArrayList<>();
            // n advances together with i, so each JSON element maps to one item in the same order.
            int n = 0;
            for (int i = 0; i < arr.length(); i++) {
                BannerItem bannerItem = new BannerItem();

                try {
                    // If "category" is missing, the item keeps its defaults but is still added to
                    // the list.
                    bannerItem.setTitle(arr.getJSONObject(n).getString("category"));
                    bannerItem.setCategory(arr.getJSONObject(n).getString("category"));

                    // The first entry is never added to categoryNames. Later ones are added unless
                    // they are blank or exactly "premium" after trimming; for example, ["x",
                    // "paper", " ", "premium"] gives [paper].
                    if (i > 0) {
                        try {
                            if (!arr.getJSONObject(n).getString("category").trim().isEmpty() &&
                                    !arr.getJSONObject(n).getString("category").trim().equals("premium")
                            ) {
                                ((MainActivity) getActivity()).categoryNames.add(arr.getJSONObject(n).getString("category"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // The image and the thumbnail both come from "imgurl"; a missing key leaves
                    // each unset.
                    bannerItem.setImageUrl(arr.getJSONObject(n).getString("imgurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bannerItem.setThumbUrl(arr.getJSONObject(n).getString("imgurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Every content item gets the same fixed gradient colours.
                    bannerItem.setStartColor("#24C6DC");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bannerItem.setEndColor("#514A9D");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A missing "deeplinkurl" yields an empty deep link rather than leaving it
                    // unset.
                    bannerItem.setDeepLink(arr.getJSONObject(n).getString("deeplinkurl"));
                } catch (Exception e) {
                    bannerItem.setDeepLink("");
                }
                n++;
                itemsList.add(bannerItem);

            }

            final GridLayoutManager gridLayoutManager;
            int finalgridheight;
            int finalGridwidth;

            // Layout type "t" always uses the two-column pattern. Otherwise, more than 15 items
            // use it and 15 or fewer get a single column; for example, 10 items without "t" show
            // one card per row.
            if (AppHelper.layoutType != null && AppHelper.layoutType.equals("t")) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return (position % 3 == 0 ? 2 : 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(gridLayoutManager);
                // The grid spacing values are 4% of the screen width, truncated: on a 1080-pixel
                // screen both become 43.
                finalgridheight = (int) (screenWidth * .04f);
                finalGridwidth = (int) (screenWidth * .04f);

            } else {
                if (itemsList.size() > 15) {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                return (position % 3 == 0 ? 2 : 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity(), 1);

                }
                recyclerView.setLayoutManager(gridLayoutManager);
                finalgridheight = (int) (screenWidth * .04f);
                finalGridwidth = (int) (screenWidth * .04f);

            }


            // Half the screen width, so 540 on a 1080-pixel screen.
            final int itemWidth = (int) (screenWidth * .5);
            ArrayList<BannerItem> finalItemList = new ArrayList<>();

            n = 0;
            // Builds the shown list of itemsList.size() + adCount entries: each index in
            // adPositions gets an ad placeholder and every other index takes the next content
            // item. For example, 4 items with adCount 1 and adPositions [2] give item0, item1, ad,
            // item2, item3. adPositions must hold exactly adCount indices below that total, or
            // itemsList.get runs past the end and the outer catch skips the rest of the build.
            for (int i = 0; i < (itemsList.size() + adCount); i++) {
                BannerItem bannerItem = new BannerItem();

                if (!adPositions.contains(i)) {
                    bannerItem = itemsList.get(n);
                    n++;
                } else {
                    try {
                        // Ad placeholders are marked by the title and category "ad" and carry
                        // their own gradient and a fixed deep link.
                        bannerItem.setTitle("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bannerItem.setStartColor("#606c88");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        bannerItem.setEndColor("#3f4c6b");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        bannerItem.setDeepLink("facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        bannerItem.setCategory("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    finalItemList.add(bannerItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Besides the list and the sizes computed above, the adapter gets the overlay and the
            // recycler view. It is stored in the field so that onFailure can tell a list exists.
            adapter = new BannerAdapter(finalItemList, itemWidth, screenWidth, finalgridheight, finalGridwidth, adPositions, getRegularFont(getContext()), getBlackFont(getContext()), isTabletLayout, memoryClass, getResources(), getActivity().getPackageName(), getActivity(), null, progressView,true,recyclerView);
            // Attaches the adapter only when online; otherwise the retry dialog blocks until a
            // connection returns or the user cancels.
            setAdapterOrShowDialog(getContext(), recyclerView, adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling down hides the voice button and scrolling up shows it; a dy of 0
                    // changes nothing.
                    if (dy > 0) {
                        try {
                            voiceFab.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (dy < 0) {
                        try {
                            voiceFab.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            });
            progressView.setVisibility(View.GONE);


            try {
                 // For the three listed package names, keywords from a comma-separated string
                 // resource are appended to categoryNames; other packages leave the list as built
                 // above.
                 if (getActivity().getPackageName().equals("com.ixnonor.hairstyles") || getActivity().getPackageName().equals("com.ixnonor.crafts") || getActivity().getPackageName().equals("com.ixnonor.beautyvideos")) {

                    int arrId = 0;
                    if (getActivity().getPackageName().equals("com.ixnonor.hairstyles")) {
                        arrId = R.string.keywords_hairstyles;
                     } else if (getActivity().getPackageName().contains("com.ixnonor.crafts")) {
                        arrId = R.string.keywords_crafts;
                     } else if (getActivity().getPackageName().contains("com.ixnonor.beautyvideos")) {
                        arrId = R.string.keywords_beauty;
                    }
                    if (arrId != 0) {
                        String arrString = getString(arrId);
                        String[] spriorityArray = arrString.split(",");
                        ArrayList<String> priorityArray = new ArrayList<String>(Arrays.asList(spriorityArray));

                         // Category names and keywords are sorted separately and the keywords
                         // appended, so categories come first: categories [b, a] with keywords
                         // "z,y" become [a, b, y, z]. Names that appear in both are kept twice.
                         Collections.sort(((MainActivity) getActivity()).categoryNames);
                        Collections.sort(priorityArray);
                        (((MainActivity) getActivity()).categoryNames).addAll(priorityArray);
                    }
                }
            } catch (Exception e) {
                 e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when the build failed above, so onResume hides the overlay either way.
        dataLoaded = true;

        try {
            // Favourites from shared preferences that are not yet in the database are added to it,
            // keyed by upper-cased title. The database list is then written back to preferences,
            // so both end up holding the database's list.
            ArrayList<BannerItem> list = helper.database.getFavourites();

            ArrayList<BannerItem> alrFav = getFavourites();
            if (alrFav != null && alrFav.size() > 0) {
                try {
                    for (int b = 0; b < alrFav.size(); b++) {
                        // contains compares the entries through BannerItem.equals.
                        if (list.contains(alrFav.get(b))) {
                            alrFav.remove(b);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (BannerItem item : alrFav) {
                    // The hasFavourite check on the upper-cased title prevents a second database
                    // entry for a title that is already stored.
                    if (!helper.database.hasFavourite(item.getTitle().toUpperCase())) {
                        helper.database.addFavourite(item.getTitle().toUpperCase(), item);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("thelistis", helper.database.getFavourites() != null ? "top " + helper.database.getFavourites() : "null value ");
            // Overwrites "favslist" with the database list, so preferences mirror the merged
            // database contents.
            saveFavourites(helper.database.getFavourites());
            Log.d("thelistis", "bottom ");
         } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads Roboto-Regular.ttf from assets; returns null if that fails.
     */
    public Typeface getRegularFont(Context context) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    /**
     * device memory class, passed to the adapter
     */
    int memoryClass;


    /**
     * loads categories
     */
    void loadCategories(final String url, final Boolean isNotNetworkAvailable) {
        try {

            // The GET runs asynchronously, so onSuccess or onFailure is called after onCreateView
            // has returned and after the cached build.
            helper.getHttpClient().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] h, byte[] response) {
                    try {
                        SharedPreferences sharedPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        // The response bytes are decoded with the platform default charset.
                        String json = new String(response);


                        JSONArray reArr = new JSONArray(json);
                        try {
                            int listLen = reArr.length();
                            Random randomno = new Random();
                            // A random entry's category is stored as "randomCategory", or the
                            // first entry's if that fails. For an empty array both lookups throw
                            // and the handler exits without building or saving anything.
                            int ranPos = randomno.nextInt(listLen);
                            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                            prefsEditor.putString("randomCategory", reArr.getJSONObject(ranPos).getString("category")).apply();
                         } catch (Exception e) {
                            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                            prefsEditor.putString("randomCategory", reArr.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }
                        // true rebuilds and caches unconditionally. false rebuilds only when there
                        // is no cache or, the first time in this process, when the response
                        // differs; for example, cache "A" with response "B" and categoryLoaded
                        // false rebuilds and saves, while response "A" keeps the list built from
                        // the cache.
                        if (isNotNetworkAvailable) {
                            buildCategoryList(reArr, "category");
                            helper.database.saveJson(json, "main");
                            cachedJson = helper.database.getHomeJson();
                            Log.d("json new", "loadfailed");
                        } else {
                            if ((cachedJson == null) || cachedJson.isEmpty() || ((!json.equals(cachedJson)) && (!categoryLoaded))) {
                                categoryLoaded = true;
                                buildCategoryList(reArr, "category");
                                helper.database.saveJson(json, "main");
                                // cachedJson is re-read from the database so later comparisons use
                                // what was actually stored.
                                cachedJson = helper.database.getHomeJson();
                                   }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                 }

                @Override
                public void onFailure(int statusCode, Header[] h, byte[] e, Throwable t) {
                    // A list built from the cache stays; without one the overlay is lifted and the
                    // user told.
                    if (adapter == null) {
                        progressView.setVisibility(View.GONE);
                        Toast.makeText(progressView.getContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

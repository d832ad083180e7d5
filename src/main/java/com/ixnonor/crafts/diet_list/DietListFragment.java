/*
 * Shows a list of plans read from JSON kept in SharedPreferences, under "dietListJson" or, when
 * "currentCourseId" names a course, under "dietListJson_" plus that id. onViewCreated resets the
 * row lists, starts an interstitial ad load and calls loadDietData. loadDietData shows a retry
 * dialog when offline. Otherwise it renders the cached JSON when "courseDataSeed" already holds
 * today's date, and if not it stores today's date and calls fetchDietList. fetchDietList starts an
 * HTTP GET and renders any cached JSON at once; its callback writes the response back to the
 * cache, and builds rows from it only when that cache was empty before. Each parse appends to
 * dietItems, dataTypes and itemPositions, which setupRecyclerView hands to a vertical list adapter
 * on phones or a two-column grid adapter otherwise, and a loaded ad is passed to whichever adapter
 * exists.
 */
package com.ixnonor.crafts.diet_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import courses.DietGridAdapter;
import courses.DietItem;
import courses.DietListAdapter;

import cz.msebera.android.httpclient.Header;

import helper.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects to be hosted by MainActivity: the cancel button and the requestHelper setup cast
 * getActivity() to it, and both handle a failed cast inside catch blocks.
 */
public class DietListFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Null until onAdLoaded fires, and set back to null when a load fails; setupRecyclerView
     * passes its value at that moment to each new adapter.
     */
    private InterstitialAd interstitialAd;

    /**
     * Stays visible until a parse finishes; only the success paths hide it, just before
     * setupRecyclerView.
     */
    ProgressBar progressBar;
    /**
     * Rows parsed from the plans JSON, in the order they are added; passed to the adapter built in
     * setupRecyclerView.
     */
    ArrayList<DietItem> dietItems = new ArrayList<>();
    /**
     * Supplies the HTTP client and URL parameters for fetchDietList; assigned in onViewCreated
     * before any load starts.
     */
    AppHelper requestHelper;
    DietListAdapter linearAdapter;
    DietGridAdapter gridAdapter;
    /**
     * Written by both getCourseNames and getPackageNames, so it holds whichever list was built
     * last.
     */
    ArrayList<String> courseNames = null;
    SharedPreferences prefs;
    /**
     * True once an interstitial has loaded; loadInterstitialAd does nothing while it is true, and
     * a failed load sets it back to false.
     */
    public boolean adLoaded = false;
    /**
     * Read from the is_phone boolean resource in onViewCreated and onConfigurationChanged;
     * setupRecyclerView uses it to choose a list or a grid.
     */
    boolean isPhone = true;

    /**
     * Row type for each adapter position, kept in step with itemPositions as described in
     * onViewCreated.
     */
    ArrayList<String> dataTypes;
    ArrayList<Integer> itemPositions;

    /**
     * Builds a non-cancelable dialog, so the user has to pick retry or cancel. If building throws,
     * null is returned, and the caller's show() then throws inside that caller's own catch block.
     */
    private AlertDialog buildNoConnectionDialog(Context c) {
        AlertDialog afw = null;
        try {
            afw = new AlertDialog.Builder(c)
                    .setCancelable(false)
                    .setTitle(c.getString(R.string.no_connection))
                    .setMessage(c.getString(R.string.no_internet))
                    .setPositiveButton(c.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Retry repeats loadDietData's checks with the same context: a
                                // cache fetched today is rendered, a stale cache gets today's
                                // stamp and is fetched again, and no cache is fetched. If still
                                // offline, a fresh dialog is built and shown, so retry can be
                                // repeated any number of times.
                                if (isNetworkAvailable(c)) {
                                    try {
                                        // With a course selected, that course's own cache key
                                        // decides; otherwise the general key in the else branch
                                        // does.
                                        if (!prefs.getString("currentCourseId", "").equals("")) {
                                            if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                                                try {
                                                    Date currentDate = Calendar.getInstance().getTime();
                                                    // The stamp is a day-month-year string in the
                                                    // default locale, so a cache counts as fresh for the
                                                    // rest of the calendar day it was stamped. MMM gives
                                                    // locale-dependent month text, so changing the
                                                    // locale makes the stored stamp compare as stale.
                                                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                                    String formattedDate1 = df.format(currentDate);
                                                    if (prefs.getString("courseDataSeed", "").equals(formattedDate1)) {
                                                        loadDietListFromPrefs();
                                                    } else {
                                                        // The stamp is written before the request starts, so
                                                        // later loads that same day read the cache whatever
                                                        // the request's outcome.
                                                        prefs.edit().putString("courseDataSeed", formattedDate1).apply();
                                                        fetchDietList();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // No cached JSON for this course yet, so it fetches
                                                // without checking or writing the date stamp.
                                                fetchDietList();
                                            }
                                        } else {
                                            // No course selected: the general "dietListJson" key
                                            // decides, with the same date rule.
                                            if (!prefs.getString("dietListJson", "").equals("")) {
                                                try {
                                                    Date currentDate = Calendar.getInstance().getTime();
                                                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                                    String formattedDate1 = df.format(currentDate);
                                                    if (prefs.getString("courseDataSeed", "").equals(formattedDate1)) {
                                                        loadDietListFromPrefs();
                                                    } else {
                                                        prefs.edit().putString("courseDataSeed", formattedDate1).apply();
                                                        fetchDietList();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                fetchDietList();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Device still offline: show a new copy of this dialog.
                                    AlertDialog noConnectionDialog = buildNoConnectionDialog(c);
                                    noConnectionDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(c.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Cancel leaves this screen: it navigates to the home destination
                                // and selects the matching bottom-navigation item, so the
                                // highlighted tab agrees with the fragment shown.
                                dialog.dismiss();
                                try {
                                    ((MainActivity) getActivity()).navigator.navigate(R.id.newTrackHomeFragment, null );
                                    BottomNavigationView navView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                                    navView.setSelectedItemId(R.id.newTrackHomeFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afw;
    }

    /**
     * Only inflates the layout; view lookups and data loading happen in onViewCreated.
     * attachToRoot is false because the fragment manager adds the view to container itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diet_list, container, false);


        return view;
    }


    /**
     * Parses the "courseVisibility" JSON array from prefs and returns each object's "name" in
     * array order. It returns null when the key is absent or holds "[]", or when parsing fails
     * (for example, an object without "name"), because the catch falls through to the null return.
     */
    public ArrayList<String> getCourseNames() {
        try {
            String jsonSTR = prefs.getString("courseVisibility", "");
            if (!jsonSTR.equals("") && !jsonSTR.equals("[]")) {
//          USE THIS FOR GETTING DATA FROM SHARED PREFERENCES
                JSONArray visiblePlans = new JSONArray(jsonSTR);
                courseNames = new ArrayList<>();
                for (int l = 0; l < visiblePlans.length(); l++) {
                    courseNames.add(l, visiblePlans.getJSONObject(l).getString("name"));
                }
                return courseNames;
            }
        }catch (Exception ignored){

        }

        return null;

    }

    /**
     * Works like getCourseNames but collects each object's "package_name", and the result also
     * replaces the courseNames field. When every object has both keys, the two lists line up index
     * by index, one entry per array object.
     */
    public ArrayList<String> getPackageNames() {
        try {
            String jsonSTR = prefs.getString("courseVisibility", "");
            if (!jsonSTR.equals("") && !jsonSTR.equals("[]")) {
//          USE THIS FOR GETTING DATA FROM SHARED PREFERENCES
                JSONArray visiblePlans = new JSONArray(jsonSTR);
                courseNames = new ArrayList<>();
                for (int l = 0; l < visiblePlans.length(); l++) {
                    courseNames.add(l, visiblePlans.getJSONObject(l).getString("package_name"));
                }
                return courseNames;
            }
        }catch (Exception ignored){

        }

        return null;

    }

    /**
     * Builds the request URL and starts the GET, then calls loadDietListFromPrefs at once, before
     * any response, so cached data appears right away and an empty cache shows nothing until the
     * callback renders.
     */
    public void fetchDietList() {
        try {
            String url = "https://api.example/app-console/get-learn-series-api.php?page=home&type=home";
            // getUrlParams output is appended as it is; the appname parameter is added only when
            // currentCourseId is non-empty.
            url = url + requestHelper.getUrlParams(getActivity());
            if (!prefs.getString("currentCourseId", "").equals("")) {
                url = url + "&appname=" + prefs.getString("currentCourseId", "");
            }
            Log.d("newbasevalues", "url: " + url);
            try {
                requestHelper.getHttpClient().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        try {
                            // Decodes the response bytes with the platform default charset.
                            String response = new String(bytes);
                            // No course selected: the response is compared with, and stored under,
                            // the general key.
                            if (prefs.getString("currentCourseId", "").equals("")) {
                                // An empty, "[]" or unchanged response is ignored, leaving the
                                // cache and the screen as they are.
                                if (!response.equals("") && !response.equals("[]") && !response.equals(prefs.getString("dietListJson", ""))) {
                                    try {
                                        // The cache already existed, and loadDietListFromPrefs has
                                        // rendered it, so the new response is only saved and shows
                                        // on a later load. currentCourseId was empty at the outer
                                        // check, so this writes the general key.
                                        if (!prefs.getString("dietListJson", "").equals("")) {
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), response).apply();
                                            } else {
                                                prefs.edit().putString("dietListJson", response).apply();
                                            }
                                        } else {
                                            // First response for this cache: store it, then read
                                            // it back from prefs and build the rows here, since
                                            // the earlier loadDietListFromPrefs call found nothing
                                            // to render.
                                            if (!prefs.getString("currentCourseId", "").equals("") && !prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                                                prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), response).apply();
                                            } else {
                                                prefs.edit().putString("dietListJson", response).apply();
                                            }

                                            JSONObject jobj;
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                jobj = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            } else {
                                                jobj = new JSONObject(prefs.getString("dietListJson", ""));
                                            }

                                            // Expects an object whose "home" holds a "plans"
                                            // array; a missing key throws JSONException, which the
                                            // catch below handles, and no rows are added.
                                            JSONArray future = jobj.getJSONObject("home").getJSONArray("plans");

                                            for (int z = 0; z < future.length(); z++) {

                                                ArrayList<String> goals = new ArrayList<>();
                                                // Each text field falls back to "" when its key is
                                                // absent; book reads the same "description" value as
                                                // description.
                                                String title = future.getJSONObject(z).has("name") ? future.getJSONObject(z).getString("name") : "";
                                                String days = future.getJSONObject(z).has("package_name") ? future.getJSONObject(z).getString("package_name") : "";
                                                String icon_image = future.getJSONObject(z).has("coverImage") ? future.getJSONObject(z).getString("coverImage") : "";
                                                String description = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                                                String book = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                                                String trending = future.getJSONObject(z).has("quote") ? future.getJSONObject(z).getString("quote") : "";
                                                String complete = "";

                                                // goals stays an empty list when the plan has no
                                                // "goals" array.
                                                if (future.getJSONObject(z).has("goals")) {

                                                    JSONArray goalsJson = future.getJSONObject(z).getJSONArray("goals");
                                                    goals = new ArrayList<>();
                                                    for (int k = 0; k < goalsJson.length(); k++) {
                                                        try {
                                                            goals.add(k, goalsJson.getString(k));

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }


                                                try {
                                                    try {
                                                        Random rand = new Random();
                                                        // nextInt(6) gives 0 to 5. Values 1 to 4 each pick
                                                        // one label (a 1 in 6 chance apiece), and both 0 and
                                                        // 5 pick trending, so trending appears on about 1
                                                        // plan in 3. The label is drawn again on every
                                                        // parse, so it can differ between loads.
                                                        int r = rand.nextInt(6);
                                                        switch (r) {
                                                            case 1:
                                                                complete = requireContext().getResources().getString(R.string.featured);
                                                                break;
                                                            case 2:
                                                                complete = requireContext().getResources().getString(R.string.our_favorites);
                                                                break;
                                                            case 3:
                                                                complete = requireContext().getResources().getString(R.string.try_something_new);
                                                                break;
                                                            case 4:
                                                                complete = requireContext().getResources().getString(R.string.newly_added);
                                                                break;
                                                            case 0:
                                                            case 5:
                                                            default:
                                                                complete = requireContext().getResources().getString(R.string.trending);
                                                                break;

                                                        }
                                                    } catch (Exception ee) {
                                                        ee.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                // Starting from just the header row, plan z lands at
                                                // index z+1 of dataTypes and itemPositions (with
                                                // itemPositions holding the value z) and at index z
                                                // of dietItems.
                                                dataTypes.add("newDietData");
                                                itemPositions.add(z);
                                                // The plan's full JSON text is passed as the last
                                                // argument, alongside the extracted fields.
                                                dietItems.add(new DietItem(title, days, icon_image, description, complete, book, trending, goals,future.getJSONObject(z).toString()));
                                            }

                                            // Hidden only after the loop finishes; if parsing
                                            // throws before this point, the bar stays visible.
                                            progressBar.setVisibility(View.GONE);

                                            // Builds a new adapter over the accumulated lists
                                            // rather than updating an existing one.
                                            setupRecyclerView(dietItems);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            } else {
                                // Course selected: same flow, against the "dietListJson_" key for
                                // that course.
                                if (!response.equals("") && !response.equals("[]") && !response.equals(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""))) {
                                    try {
                                        Log.d("afawefaw", "before dietListJson top");
                                        Log.d("afawefaw", "before dietListJson id: dietListJson_" + prefs.getString("currentCourseId", ""));
                                        // The course cache existed and has been rendered, so the
                                        // response is only saved. currentCourseId is non-empty
                                        // here, so the course key is written.
                                        if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), response).apply();
                                            } else {
                                                prefs.edit().putString("dietListJson", response).apply();
                                            }
                                        } else {
                                            Log.d("afawefaw", "before dietListJson_ item top: " + prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            // First response for this course: store it, then parse
                                            // and render as in the no-course branch.
                                            prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), response).apply();
                                            Log.d("afawefaw", "before dietListJson_ item bottom: " + prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));

                                            JSONObject jobj;
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                jobj = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            } else {
                                                jobj = new JSONObject(prefs.getString("dietListJson", ""));
                                            }

                                            JSONArray future = jobj.getJSONObject("home").getJSONArray("plans");
                                            for (int z = 0; z < future.length(); z++) {
                                                // a plan that fails to parse is skipped
                                                try {
                                                    ArrayList<String> goals = new ArrayList<>();
                                                    String title = future.getJSONObject(z).has("name") ? future.getJSONObject(z).getString("name") : "";
                                                    String days = future.getJSONObject(z).has("package_name") ? future.getJSONObject(z).getString("package_name") : "";
                                                    String icon_image = future.getJSONObject(z).has("coverImage") ? future.getJSONObject(z).getString("coverImage") : "";
                                                    String description = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                                                    String book = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                                                    String trending = future.getJSONObject(z).has("quote") ? future.getJSONObject(z).getString("quote") : "";
                                                    String complete = "";

                                                    if (future.getJSONObject(z).has("goals")) {

                                                        JSONArray goalsJson = future.getJSONObject(z).getJSONArray("goals");
                                                        goals = new ArrayList<>();
                                                        for (int k = 0; k < goalsJson.length(); k++) {
                                                            try {
                                                                goals.add(k, goalsJson.getString(k));

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }


                                                    try {
                                                        // Same draw as the no-course branch, reading strings
                                                        // through getActivity(); if that throws, the failure
                                                        // is logged and complete stays empty.
                                                        int r = new Random().nextInt(6);
                                                        switch (r) {
                                                            case 1:
                                                                complete = getActivity().getResources().getString(R.string.featured);
                                                                break;
                                                            case 2:
                                                                complete = getActivity().getResources().getString(R.string.our_favorites);
                                                                break;
                                                            case 3:
                                                                complete = getActivity().getResources().getString(R.string.try_something_new);
                                                                break;
                                                            case 4:
                                                                complete = getActivity().getResources().getString(R.string.newly_added);
                                                                break;
                                                            case 0:
                                                            case 5:
                                                            default:
                                                                complete = getActivity().getResources().getString(R.string.trending);
                                                                break;

                                                        }
                                                    } catch (Exception ee) {
                                                        Log.d("grher", "error: " + ee.getMessage());
                                                        ee.printStackTrace();
                                                    }

                                                    dataTypes.add("newDietData");
                                                    itemPositions.add(z);
                                                    dietItems.add(new DietItem(title, days, icon_image, description, complete, book, trending, goals,future.getJSONObject(z).toString()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            progressBar.setVisibility(View.GONE);

                                            setupRecyclerView(dietItems);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                        } catch (Exception e) {
                            // Any other failure in the handler is logged and swallowed, leaving
                            // the screen as loadDietListFromPrefs left it.
                            Log.d("artilceitem", "error in async: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // A failed request changes nothing: the screen keeps whatever
                    // loadDietListFromPrefs rendered. If loadDietData stamped today's date before
                    // calling, no new fetch happens until that stamp goes stale.
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Renders cached JSON while the request is in flight; with no cache it returns without
            // touching the views, so the progress bar stays until the callback renders.
            loadDietListFromPrefs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports whether the active network is connected. If the connectivity service is null or a
     * call throws, it returns true, so loading goes ahead and the HTTP request meets any missing
     * connection.
     */
    public boolean isNetworkAvailable(Context con) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = null;
            if (cm != null) {
                activeNetworkInfo = cm.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets up state in the order later calls need: isPhone and prefs first, then the row lists,
     * views and requestHelper, and only then loadDietData, which reads all of them. prefs is the
     * SharedPreferences file named after the package, opened with mode 0 (private).
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), 0);
        try {

            Bundle bundle = new Bundle();
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), 0).getString("languageset", "en"));
            bundle.putString("app_id", getActivity().getPackageName());
            // Logs an analytics event with the saved language (default "en") and the package name.
            FirebaseAnalytics.getInstance(getActivity()).logEvent("CourseFragmentOpened", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // dataTypes and itemPositions grow in step, one entry per row. Row 0 is "coursesSelect";
        // each plan then adds "newDietData" with its plan index. For example, three plans give
        // dataTypes [coursesSelect, newDietData, newDietData, newDietData] and itemPositions [0,
        // 0, 1, 2]. The lists, dietItems with them, start anew with each view, before
        // loadDietData appends to them.
        dietItems = new ArrayList<>();
        dataTypes = new ArrayList<>();
        itemPositions = new ArrayList<>();
        dataTypes.add("coursesSelect");
        itemPositions.add(0);
        // Views are looked up before loadDietData runs, because the parse paths hide progressBar
        // and set recyclerView's adapter.
        progressBar = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);
        try {

            try {
                // Reuses the activity's AppHelper when it has one; if that is null or the cast to
                // MainActivity fails, a new AppHelper is created.
                requestHelper = ((MainActivity) getActivity()).appHelper != null ? ((MainActivity) getActivity()).appHelper : new AppHelper(getActivity(), null, null);
            } catch (Exception e) {
                requestHelper = new AppHelper(getActivity(), null, null);
            }


            // The ad loads alongside the data; if it arrives after an adapter exists, onAdLoaded
            // hands it over.
            loadInterstitialAd();
        } catch (Exception e) {

        }

        loadDietData(getActivity());

    }


    /**
     * Requests one interstitial using the interstitial_ad_id string, and is skipped while adLoaded
     * is true. Adapters built before the ad arrives got whatever interstitialAd held then (null
     * before any load completes), so onAdLoaded passes the ad to any adapter that already exists;
     * adapters built afterwards take it from the interstitialAd field.
     */
    public void loadInterstitialAd() {
        try {
            if (!adLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String interstitialId = getResources().getString(R.string.interstitial_ad_id);
                InterstitialAd.load(getActivity(), interstitialId,
                        adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("learnads", loadAdError.toString());
                                // Clearing both fields lets a later call try again.
                                interstitialAd = null;
                                adLoaded = false;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd ad_obj) {
                                interstitialAd = ad_obj;

                                if (linearAdapter != null) {
                                    linearAdapter.setInterstitialAd(ad_obj);
                                }

                                if (gridAdapter != null) {
                                    gridAdapter.setInterstitialAd(ad_obj);
                                }

                                adLoaded = true;
                                Log.i("learnads", "onAdLoaded");
                            }

                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the cache and the network. For example, with course "x" selected, a
     * non-empty "dietListJson_x" and a stamp equal to today's date, only loadDietListFromPrefs
     * runs and no request is made; with a stale stamp, today's date is stored and fetchDietList
     * runs.
     */
    public void loadDietData(Context ctx) {
        try {
            if (isNetworkAvailable(ctx)) {
                try {
                    if (!prefs.getString("currentCourseId", "").equals("")) {
                        if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                            try {
                                Date c = Calendar.getInstance().getTime();

                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String formattedDate = df.format(c);
                                if (prefs.getString("courseDataSeed", "").equals(formattedDate)) {
                                    loadDietListFromPrefs();
                                } else {
                                    prefs.edit().putString("courseDataSeed", formattedDate).apply();
                                    fetchDietList();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // No cache yet: fetch without writing the stamp, so every load fetches
                            // until a cache exists.
                            fetchDietList();
                        }
                    } else {
                        if (!prefs.getString("dietListJson", "").equals("")) {
                            try {
                                Date c = Calendar.getInstance().getTime();

                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String formattedDate = df.format(c);
                                if (prefs.getString("courseDataSeed", "").equals(formattedDate)) {
                                    loadDietListFromPrefs();
                                } else {
                                    prefs.edit().putString("courseDataSeed", formattedDate).apply();
                                    fetchDietList();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            fetchDietList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Offline: show the dialog whose retry button runs these same checks again.
                AlertDialog noConnectionDialog = buildNoConnectionDialog(ctx);
                noConnectionDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached plans JSON for the current course, or the general key when no course is
     * selected, adds one row per plan, then builds the adapter.
     */
    public void loadDietListFromPrefs() {
        // With no course selected, nothing is built unless the general "dietListJson" key holds
        // data; a selected course's own key is checked below.
        if (prefs.getString("currentCourseId", "").equals("") && prefs.getString("dietListJson", "").equals("")) {
            Log.d("dietitem", " empty ");


        } else {
            try {

                JSONObject jobj;
                if (!prefs.getString("currentCourseId", "").equals("")) {

                    if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                        jobj = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                    } else {
                        // A course is selected but its cache is empty: nothing is rendered, and
                        // the progress bar stays visible.
                        return;
                    }
                } else {
                    jobj = new JSONObject(prefs.getString("dietListJson", ""));
                }

                // A missing "home" or "plans" throws, and the outer catch leaves the views
                // unchanged.
                JSONArray future = jobj.getJSONObject("home").getJSONArray("plans");
                for (int z = 0; z < future.length(); z++) {

                    ArrayList<String> goals = new ArrayList<>();
                    String title = future.getJSONObject(z).has("name") ? future.getJSONObject(z).getString("name") : "";
                    String days = future.getJSONObject(z).has("package_name") ? future.getJSONObject(z).getString("package_name") : "";
                    String icon_image = future.getJSONObject(z).has("coverImage") ? future.getJSONObject(z).getString("coverImage") : "";
                    String description = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                    String book = future.getJSONObject(z).has("description") ? future.getJSONObject(z).getString("description") : "";
                    String trending = future.getJSONObject(z).has("quote") ? future.getJSONObject(z).getString("quote") : "";

                    String complete = "";

                    if (future.getJSONObject(z).has("goals")) {

                        JSONArray goalsJson = future.getJSONObject(z).getJSONArray("goals");
                        goals = new ArrayList<>();
                        for (int k = 0; k < goalsJson.length(); k++) {
                            try {
                                goals.add(k, goalsJson.getString(k));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    try {
                        // Same label draw as the fetch path. Only Resources.NotFoundException is
                        // caught here; other exceptions, such as requireContext failing once the
                        // fragment is detached, end the loop in the outer catch.
                        int r = new Random().nextInt(6);
                        switch (r) {
                            case 1:
                                complete = requireContext().getResources().getString(R.string.featured);
                                break;
                            case 2:
                                complete = requireContext().getResources().getString(R.string.our_favorites);
                                break;
                            case 3:
                                complete = requireContext().getResources().getString(R.string.try_something_new);
                                break;
                            case 4:
                                complete = requireContext().getResources().getString(R.string.newly_added);
                                break;
                            case 0:
                            case 5:
                            default:
                                complete = requireContext().getResources().getString(R.string.trending);
                                break;

                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }


                    dataTypes.add("newDietData");
                    itemPositions.add(z);
                    // Inserts at index z; when dietItems starts empty, this puts plan z at index
                    // z, the same as appending.
                    dietItems.add(z, new DietItem(title, days, icon_image, description, complete, book, trending, goals,future.getJSONObject(z).toString()));
                }

                progressBar.setVisibility(View.GONE);

                setupRecyclerView(dietItems);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Installs a new layout manager and adapter on each call and replaces the stored adapter
     * field. Both adapter types get the same arguments: the items, the current ad (null before
     * onAdLoaded), requestHelper, the course and package name lists, this fragment, and the
     * dataTypes and itemPositions lists.
     */
    public void setupRecyclerView(ArrayList<DietItem> items) {
        // Keeps up to 20 off-screen row views before they go to the recycled pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (isPhone) {
            // Vertical
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            DietListAdapter linearAdapter = new DietListAdapter(getActivity(), getActivity(), items, interstitialAd, requestHelper, getCourseNames(), getPackageNames(),this, dataTypes, itemPositions);
            this.linearAdapter = linearAdapter;
            recyclerView.setAdapter(linearAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

            // the first row spans both columns
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 2 spans, position 0 (the coursesSelect header) takes both and each plan
                    // row takes 1, so plans sit two per line: rows 1 and 2 share a line, then rows
                    // 3 and 4.
                    return (position == 0) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            DietGridAdapter gridAdapter = new DietGridAdapter(getActivity(), getActivity(), items, interstitialAd, requestHelper, getCourseNames(), getPackageNames(),this, dataTypes, itemPositions);
            this.gridAdapter = gridAdapter;
            recyclerView.setAdapter(gridAdapter);
        }

    }

    /**
     * Only refreshes isPhone; the current layout manager and adapter stay in place until
     * setupRecyclerView runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}

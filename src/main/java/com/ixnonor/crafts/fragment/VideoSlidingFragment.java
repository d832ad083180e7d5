/*
 * Shows a scrollable list of video banners for one search name or tag. The list comes either as a
 * JSON array from a server URL or, when the name is "favourites", from the local database.
 * onCreateView reads the fragment arguments and calls requestVideos, which checks connectivity and
 * either calls fetchVideos or offers a retry dialog. fetchVideos turns each array element into a
 * BannerItem and passes the list to showVideos, which picks a layout manager, builds the
 * VideoAdapter and hides the progress overlay. For English phone users a second request then loads
 * sentence items into that same adapter, so it relies on showVideos having run first.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guided.meditation.focus.R;

import helper.AppHelper;

import cz.msebera.android.httpclient.Header;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.BannerItem;
import com.ixnonor.crafts.others.VideoAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import models.SentenceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The fields are filled once in onCreateView and then read by the asynchronous callbacks and by
 * showVideos, so they must stay in step with the view that is currently cached in rootView.
 */
public class VideoSlidingFragment extends Fragment {

    View rootView;
    private View progressView;
    RecyclerView recyclerView;
    /**
     * Set to true at the end of every showVideos call, whether it succeeded or not; onPause reads
     * it so it only hides the overlay once a load has finished.
     */
    boolean isLoaded = false;
    /**
     * Extra slots added to the loop length in showVideos; onCreateView and showVideos both reset
     * it to zero.
     */
    int adOffset = 3;
    /**
     * List indexes that get an ad placeholder instead of a real item; onCreateView replaces it
     * with a new empty list.
     */
    ArrayList<Integer> adPositions = new ArrayList<>();
    VideoAdapter adapter = null;
    boolean isSliding = false;
    String searchName = "";
    /**
     * Rebuilt for each sentence request and handed whole to the adapter once the reply is parsed.
     */
    ArrayList<SentenceItem> sentenceItems = null;
    int screenHeight, screenWidth;
    int memoryClass;
    boolean isTablet;
    AppHelper helper;
    /**
     * Ordered by threshold so floorEntry finds the largest power of a thousand that is not above a
     * value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most three significant digits plus a suffix. For 1234, floorEntry
     * gives 1000 and "k", and 1234 / 100 = 12; 12 is below 100 and 1.2 differs from 1, so the
     * result is "1.2k". For 2000, the truncated value is 20 and 2.0 equals 2, so the result is
     * "2k". For 15000, the truncated value is 150, which is not below 100, so the result is "15k".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negative values are formatted by their magnitude and given a minus sign, so -1500
        // becomes "-1.5k".
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Only results under ten units keep a decimal digit, and only when that digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides these menu entries while this list is showing; if any lookup fails, the exception
        // skips the remaining entries.
        try {
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.favs).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    boolean isTagSearch = false;

    /**
     * Keeps the overlay hidden when the view is torn down, because rootView is cached and reused
     * by later onCreateView calls.
     */
    @Override
    public void onDestroyView() {
        try {
            progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the video fragment layout
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rootView is kept across view recreation, so inflating, reading arguments and starting
        // the load happen only the first time; later calls return the same view without fetching
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.video_fragemnt_adapter, container, false);
            try {
                LinearLayout rel = (LinearLayout) rootView.findViewById(R.id.slidingLinear);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Reuses the hosting activity's helper when it is a SecondMainActivity that has
                // one. Otherwise, or when the cast fails, it falls back to a new helper with no
                // extra arguments.
                if ((helper = ((SecondMainActivity) getActivity()).appHelper) == null)
                    helper = new AppHelper(getActivity(), null, null);
            } catch (Exception e) {
                helper = new AppHelper(getActivity(), null, null);
            }
            try {
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.GONE);
                // An empty click listener makes the overlay clickable, so it takes the taps
                // instead of the views beneath it while loading.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                // Horizontal here, but showVideos always replaces it before an adapter is set.
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(llm);
                try {
                    isSliding = false;

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Only the exact string "true" turns on the sliding layout; a missing argument or
                // any other value leaves it off.
                String sliding = getArguments().getString("sliding");
                if (sliding != null) {
                    if (sliding.equals("true")) {

                        isSliding = true;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The tag flag changes the query key: "?tag=" when true and "?lurl=" when false.
                isTagSearch = getArguments().getBoolean("tag", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                searchName = getArguments().getString("name");
                String searchUrl = getString(R.string.homeurl);
                searchUrl = isTagSearch ? searchUrl + "?tag=" :
                        searchUrl + "?lurl=";
                // A null name throws here and is caught, so nothing is loaded and no error is
                // shown. Favourites come from the local database once this method has returned,
                // like the network answer for any other name.
                if (searchName.equals("favourites"))
                    recyclerView.post(this::loadFavourites);
                else
                    requestVideos(getActivity(), searchUrl);


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // showVideos reads these values when it builds the adapter, which both paths
                // reach only after this method returns.
                isTablet = AppHelper.isTablet(getActivity(), true);
                adOffset = 0;
                adPositions = new ArrayList<>();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                // On API 17 and later the real metrics count the full display, including the
                // system bars; older versions report only the usable area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                else
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenHeight = metrics.heightPixels;
                screenWidth = metrics.widthPixels;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {


                // Query the ActivityManager for the memory class of this device
                ActivityManager am =
                        (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

                // Heap size class in megabytes, passed on to the adapter.
                memoryClass = am.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The overlay shown here is hidden again by showVideos or by a failed request.
                progressView.setVisibility(View.VISIBLE);

                try {
                    AppHelper.trackEvent("Sliding page", "effects added", AppHelper.tracker, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                AppHelper.trackEvent("Sliding page", "created", AppHelper.tracker, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootView;

    }

    /**
     * For favourites, the list is dropped and rebuilt from the database on every pause, so changes
     * to favourites appear when the user comes back.
     */
    @Override
    public void onPause() {
        try {
            if (searchName.equals("favourites")) {
                try {
                    recyclerView.setAdapter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadFavourites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Leaves the overlay alone while a fetch is still running.
            if (isLoaded) {
                progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Returns true when the connectivity check itself throws, so a failed check still lets the
     * request go ahead.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the retry dialog without showing it and returns null if building fails. b is the base
     * URL ending in the query key.
     */
    private AlertDialog buildNoConnectionDialog(final Context context, final String b) {
        AlertDialog d = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Retry checks the network again. If it is still down, a fresh dialog is
                        // shown, so the user can retry any number of times.
                        if (isNetworkAvailable(context)) {
                            fetchVideos(b + URLEncoder.encode(searchName, "UTF-8") + "&versionCode=" + AppHelper.versionCode + helper.getUrlParams(getActivity()));
                        } else {
                            buildNoConnectionDialog(context, b).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            d = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Builds the request URL as base + encoded name + "&versionCode=" + code + helper parameters.
     * For example, the name "wood carving" is encoded as "wood+carving", giving
     * base?lurl=wood+carving&versionCode=… when the tag flag is off.
     */
    public void requestVideos(Context context, String b) {
        try {
            if (isNetworkAvailable(context)) {
                fetchVideos(b + URLEncoder.encode(searchName, "UTF-8") + "&versionCode=" + AppHelper.versionCode + helper.getUrlParams(getActivity()));
            } else {

                buildNoConnectionDialog(context, b).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The request runs asynchronously; its callbacks do the parsing, the display and the follow-up
     * sentence request.
     */
    void fetchVideos(String url) {
        try {
            Log.e("json", "json data from server " + url);
            helper.getHttpClient().get(getContext(),url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {


                    try {
                        String responseData = null;
                        responseData = new String(body);
                        JSONArray newArray = new JSONArray(responseData);
                        ArrayList<BannerItem> a = new ArrayList<>();
                        // z always has the same value as i, so each element is read once, in
                        // order.
                        int z = 0;

                        if (newArray != null && newArray.length() > 0) {
                            for (int i = 0; i < newArray.length(); i++) {
                                BannerItem bannerItem = new BannerItem();
                                // Each field is set in its own try block, so a missing key leaves
                                // only that field unset and the item is still added.
                                try {
                                    bannerItem.setChannelName(newArray.getJSONObject(z).getString("channelname"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Both the normal and the high thumbnail come from the "high
                                    // thumbnail" key.
                                    bannerItem.setThumbnail(newArray.getJSONObject(z).getString("high thumbnail"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    bannerItem.setHighThumbnail(newArray.getJSONObject(z).getString("high thumbnail"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Every fetched item gets the same fixed gradient colours.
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
                                    bannerItem.setTitle(newArray.getJSONObject(z).getString("title"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    bannerItem.setId(newArray.getJSONObject(z).getString("id"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    bannerItem.setTags(newArray.getJSONObject(z).getJSONArray("tags"));

                                } catch (Exception e) {
                                }
                                try {
                                    // The count is parsed as a long, shortened and upper-cased, so
                                    // "1234" is shown as "1.2K"; a missing or non-numeric count
                                    // leaves the field unset.
                                    bannerItem.setViewCount(formatCount(Long.parseLong(newArray.getJSONObject(z).getString("viewcount"))).toUpperCase());
                                } catch (Exception ignore) {
                                }
                                try {
                                    z += 1;

                                    a.add(bannerItem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Not reached if the body is not a JSON array. The progress overlay then
                        // stays visible.
                        showVideos(a, "category");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when parsing or showVideos failed, because it is outside the try
                    // block above.
                    if (helper.language.equals("en")) {
                        try {
                            // The sentence request is only made on devices whose resources mark
                            // them as a phone.
                            if (getResources().getBoolean(R.bool.is_phone)) {
                                sentenceItems = new ArrayList<>();
                                AsyncHttpClient sentenceFetcher = new AsyncHttpClient();
                                String newUrl = "";
                                String name = "";
                                try {
                                    name = URLEncoder.encode(searchName, "UTF-8");
                                    newUrl = "https://content.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";
                                    // For one particular application package, a fixed word is
                                    // added to the search text before it is encoded.
                                    if (getActivity().getPackageName().equals(
                                            "com.ixnonor.ketorecipes")) {
                                        name = URLEncoder.encode(searchName + " Keto", "UTF-8");

                                    }
                                    newUrl = newUrl + name;
                                } catch (Exception e) {
                                    newUrl = "https://content.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";
                                    newUrl = newUrl + URLEncoder.encode(searchName, "UTF-8");
                                    e.printStackTrace();
                                }
                                // The helper's URL parameters are added here too, after the
                                // encoded query.
                                newUrl = newUrl + helper.getUrlParams(getActivity());
                                sentenceFetcher.get(newUrl, new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                                        try {
                                            String res = "";
                                            res = new String(body);
                                            JSONArray jsonArray = new JSONArray(res);

                                            // Each element becomes one SentenceItem; any of the
                                            // four keys that is absent becomes an empty string.
                                            for (int b = 0; b < jsonArray.length(); b++) {

                                                String h = "";
                                                String u = "";
                                                String i = "";
                                                String s = "";

                                                JSONObject object = jsonArray.getJSONObject(b);
                                                if (object.has("heading")) {
                                                    h = object.getString("heading");
                                                }
                                                if (object.has("url")) {
                                                    u = object.getString("url");
                                                }
                                                if (object.has("img")) {
                                                    i = object.getString("img");
                                                }
                                                if (object.has("sentences")) {
                                                    s = object.getString("sentences");
                                                }
                                                sentenceItems.add(new SentenceItem(h, u, i, s));

                                            }
                                            // Uses the adapter that showVideos built before this
                                            // request was sent. If showVideos failed, adapter is
                                            // still null and the exception is caught here.
                                            adapter.setSentences(sentenceItems);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    // A failed sentence request is ignored; the video list stays
                                    // as it is.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          byte[] body, Throwable error) {

                                    }


                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body,
                                      Throwable e) {
                    // A failed video request hides the overlay and shows the no-internet message
                    // instead of a list.
                    progressView.setVisibility(View.GONE);
                    Toast.makeText(progressView.getContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void showVideos(ArrayList<BannerItem> bannerItems, String colId) {


        try {
            // A layout type of "t" gives a two-column grid; otherwise sliding mode gives a
            // vertical list and normal mode a vertical two-column grid.
            if (AppHelper.layoutType != null && AppHelper.layoutType.equals("t")) {

                LinearLayoutManager llm = new GridLayoutManager(getActivity(), 2);

                recyclerView.setLayoutManager(llm);
            } else if (isSliding) {

                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                recyclerView.setLayoutManager(llm);
            } else {
                GridLayoutManager llm = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);
            }
            ArrayList<BannerItem> newItems = new ArrayList<>();

            int z = 0;
            // With the offset reset to zero, the loop runs once per real item.
            adOffset = 0;
            // Each index in adPositions gets a new placeholder item, and every other index takes
            // the next real item through z. With adPositions empty, as onCreateView leaves it, the
            // output keeps the input order.
            for (int i = 0; i < (bannerItems.size() + adOffset); i++) {
                BannerItem item = new BannerItem();
                if (adPositions.contains(i)) {
                    // Placeholder item for an ad slot
                    try {
                        item.setTitle("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        item.setStartColor("#606c88");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        item.setEndColor("#3f4c6b");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        item.setChannelName("facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        item.setId("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    item = bannerItems.get(z);

                    z += 1;
                }
                try {
                    newItems.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Gets the screen width and a quarter of the screen height, along with the typefaces,
            // which are null if the assets fail to load.
            adapter = new VideoAdapter(newItems, adPositions, loadRegularTypeface(getContext()), loadBoldTypeface(getContext()), isTablet, memoryClass,
                    getResources(), getActivity().getPackageName(), getActivity(), null, progressView, isSliding, recyclerView, screenWidth, screenHeight / 4, searchName, isTagSearch);
            recyclerView.setAdapter(adapter);


            progressView.setVisibility(View.GONE);
        } catch (Exception e) {

            // Reached when building the list throws, for example when bannerItems is null. An
            // empty list does not get here; it just produces an empty adapter.
            e.printStackTrace();
            try {
                String text = "";
                if (searchName.contains("fav")) {
                    text = "No favourites found";
                } else {
                    text = "No videos found";

                }
                // Clearing the name means onPause no longer takes the favourites path.
                searchName = "";
                // Pressing OK and dismissing the dialog both leave the screen through the
                // activity's back handling.
                new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle(text).setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        try {
                            getActivity().onBackPressed();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }).create().show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Set even after a failure, so onPause will hide the overlay from then on.
        isLoaded = true;


    }


    /**
     * Returns null when the asset cannot be opened.
     */
    public Typeface loadBoldTypeface(Context context) {

        Typeface typeface = null;


        try {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Black_2.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeface;


    }

    /**
     * Returns null when the asset cannot be opened.
     */
    public Typeface loadRegularTypeface(Context context) {

        Typeface typeface = null;


        try {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeface;


    }

    /**
     * Reads the favourites from the database on the calling thread and shows them; the column id
     * "favs" is not used by showVideos.
     */
    void loadFavourites() {
        try {


            showVideos(helper.database.getFavourites(), "favs");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Hosts the home screen as a WebView that shows a bundled HTML page, with a search button and an
 * optional assistant image laid over it. onViewCreated loads the shared preferences and wires both
 * buttons. It then calls loadContent, which either runs loadWebView or shows a no-connection
 * dialog whose retry calls loadWebView again. loadWebView builds the page URL from the AppHelper
 * parameters, dark mode and a saved plan, sets the WebView options, and adds a scroll listener
 * that hides the buttons when scrolling down. It also starts loadRandomCategory, which fetches a
 * category list and stores one random entry under randomCategory in the preferences.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.guided.meditation.focus.R;

import helper.AppHelper;
import cz.msebera.android.httpclient.Header;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.Random;

import mb.CategoryWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class NewHome extends Fragment {
    /**
     * Base page address; loadWebView appends its query parameters to a local copy, so this value
     * never changes.
     */
    String homeUrl = "file:///android_asset/onboarding/newhome.html";
    /**
     * Taken from MainActivity when it has one, otherwise created in loadWebView;
     * loadRandomCategory uses it, so it must be set before that runs.
     */
    AppHelper apiClient;
    WebView webView;
    CategoryWebViewClient webViewClient;
    /**
     * Public, and null until onViewCreated looks it up; the scroll listener checks for null before
     * using it.
     */
    public FloatingActionButton voiceFab;
    /**
     * Null until onViewCreated assigns it; loadWebView and the scroll listener both read it, so
     * they depend on that order.
     */
    SharedPreferences prefs = null;
    ImageView assistantImageView;

    /**
     * Dialog for the assistant path: retry opens the onboarding activity once the network is back,
     * and otherwise builds and shows a fresh copy of this dialog, so the user keeps being offered
     * retry until connected or until cancelling. It returns null if building throws; callers wrap
     * show() in a try.
     */
    private AlertDialog buildRetryDialog(Context context) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    try {
                                        Intent remyIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        remyIntent.putExtra("fromCardView", "fromRemyAssistant");
                                        startActivity(remyIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A new dialog is built each time, since the clicked positive
                                    // button has already closed the current one.
                                    buildRetryDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }
    /**
     * Dialog for the page-load path: retry calls loadWebView with the same view once connected and
     * repeats the dialog otherwise, while cancel moves to the tracking home screen.
     */
    private AlertDialog buildNoInternetDialog(Context context, View view) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    loadWebView(view);
                                } else {
                                    buildNoInternetDialog(context, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                // The casts assume the host is MainActivity; with any other host
                                // the exception lands in this catch and only the dismiss takes
                                // effect. Navigating first and then selecting the matching bottom
                                // navigation item keeps the bar's highlight in line with the
                                // screen shown.
                                try {
                                    ((MainActivity)getActivity()).navigator.navigate(R.id.newTrackHomeFragment,null);
                                    ((BottomNavigationView)((MainActivity)getActivity()).findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newTrackHomeFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertDialog;
    }
    /**
     * Finds the WebView, builds the page URL and loads it, then starts the random category fetch.
     * The analytics event at the end sits in its own try, so it is still logged when the setup
     * above throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void loadWebView(View view) {
        try{
            webView = view.findViewById(R.id.newHome_webView);
            try{
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // The scroll direction comes from comparing the new and old vertical
                        // offsets; equal offsets change nothing.
                        if (scrollY > oldScrollY) {
                            // Scrolling down
                            try {
                                if (voiceFab != null) {
                                    voiceFab.hide();
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            //Assistant functionality visibility
                            try {
                                // The slide-out animation is started only while the image is
                                // visible, and the view is set to GONE straight after, so a later
                                // scroll down skips both steps.
                                if (assistantImageView.getVisibility() == View.VISIBLE) {
                                    Animation animSlideDown = AnimationUtils.loadAnimation(requireContext(), R.anim.push_down_out);
                                    assistantImageView.startAnimation(animSlideDown);
                                    try {
                                        assistantImageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        } else if (scrollY < oldScrollY) {
                            // Scrolling up
                             try {
                                 if (voiceFab != null) {
                                     voiceFab.show();
                                 }
                             }catch (Exception e)
                             {
                                 e.printStackTrace();
                             }
                            try {
                                // Scrolling up brings the assistant back only when the
                                // showAssistant preference is on, the same rule onViewCreated
                                // applies at start.
                                if(prefs.getBoolean("showAssistant",false)){
                                    assistantImageView.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                // Reuses MainActivity's helper; a null field, or a host of another type whose cast
                // throws, both fall back to a new AppHelper.
                apiClient = ((MainActivity) getActivity()).appHelper;
                if (apiClient == null)
                    apiClient = new AppHelper(getActivity(), null, null);
            }catch (Exception e)
            {
                apiClient = new AppHelper(getActivity(),null,null);
            }
            // Order of the query: AppHelper suffix, then "&dark", then "&prefs=". Built anew on each
            // load from the homeUrl field, which stays as it is.
            String homeUrl = this.homeUrl+apiClient.getUrlParams(getActivity());
            // Stays 0 if reading the configuration throws; that value matches no case below, so
            // the page loads without the dark flag.
            int nightModeFlags = 0;
            try {
                nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the night-yes mode adds the flag; night-no and undefined leave the URL
            // unchanged.
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    homeUrl = homeUrl + "&dark";
                    break;
            }
            webViewClient = new CategoryWebViewClient(getActivity(),getActivity(),prefs);
            WebSettings webSettings = webView.getSettings();

            try{
                webSettings.setDomStorageEnabled(true);
                // The page relies on script and DOM storage; a failure here is logged and loading
                // continues.
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                // MainActivity's flag requests one network-first load and is cleared at once, so
                // every later load prefers the cache. Any failure, such as a host of another type,
                // also falls back to cache-first.
                if (((MainActivity)getActivity()).enabledFlag) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity)getActivity()).enabledFlag = false;
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            // A blank or whitespace-only plan is skipped; a non-blank one is appended as stored,
            // without trimming.
            if (!prefs.getString("prefsPlan", "").trim().equals(""))
                homeUrl = homeUrl + "&prefs=" + prefs.getString("prefsPlan", "");
            Log.d("newhomeopen","url: "+homeUrl);
            webSettings.setAllowContentAccess(true);

            webView.loadUrl(homeUrl);
            webView.setWebViewClient(webViewClient);

            // Separate address for the category list: the homeurl resource, then the app version
            // code, then the same AppHelper parameters that the page gets.
            String url = getString(R.string.homeurl);
            url = url + ("?versionCode=" + AppHelper.versionCode );
            url = url + apiClient.getUrlParams(getActivity());
            loadRandomCategory(url);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        try {
            Bundle bundle = new Bundle();
            // The language falls back to "en" when no languageset value has been saved.
            SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), 0);
            String language = preferences.getString("languageset", "en");
            bundle.putString("language", language);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Fetches a JSON array of category objects and saves the "category" string of one random
     * element under randomCategory. A failed request or an unreadable body leaves any earlier
     * value in place.
     */
    void loadRandomCategory(String url) {
        try {
            apiClient.getHttpClient().get(requireContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // This local prefs hides the field and reads the same package-named file.
                        // If the fragment has been detached when the response arrives,
                        // getActivity() returns null and the outer catch logs the exception.
                        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), 0);
                        String content = new String(response);
                        JSONArray array = new JSONArray(content);
                        try {
                            int count = array.length();
                            Random random = new Random();
                            // nextInt(count) picks an index from 0 to count minus 1, so with five
                            // elements any of 0 to 4. An empty array makes it throw, the fallback
                            // below then fails as well, and nothing is stored.
                            int position = random.nextInt(count);
                            JSONObject category = array.getJSONObject(position);
                            prefs.edit().putString("randomCategory", category.getString("category")).apply();
                        } catch (Exception e) {
                            // The fallback also covers a chosen element that lacks a category key:
                            // the first element's category is saved instead.
                            prefs.edit().putString("randomCategory", array.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors are ignored here, with no retry and no dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts as true, so if the connectivity lookup throws, the device is treated as online; only
     * a missing or unconnected active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            result = activeNetworkInfo != null
                    && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }
    /**
     * Same flow as the retry dialog's positive button: open onboarding when online, otherwise show
     * the retry dialog.
     */
    public void onAssistantClicked(Context context){
        try {
            if (isNetworkAvailable(context)) {
                try {
                    Intent remyIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    remyIntent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(remyIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                buildRetryDialog(context).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Sets the status bar colour, loads the preferences, wires the assistant image and the search
     * button, then loads the content. The preferences must be assigned before loadContent, because
     * the load path reads them.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getActivity().getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.BLUE);

        // The same package-named preferences file that the rest of this fragment reads.
        prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE);
        assistantImageView = view.findViewById(R.id.assistantImageView);
        try{
            // The starting visibility of the assistant follows showAssistant, which defaults to
            // off.
            if(prefs.getBoolean("showAssistant",false)){
                assistantImageView.setVisibility(View.VISIBLE);
            }else{
                assistantImageView.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    onAssistantClicked(getActivity());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        try {
            voiceFab = view.findViewById(R.id.main_fab_voice);
            // Packages whose name contains "kids" start with the search button hidden.
            if (getActivity().getPackageName().contains("kids")) {
                voiceFab.hide();
            } else {
                voiceFab.show();
            }
            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Analytics records the language and package name before search opens; a
                        // failure there does not block the navigation below.
                        Bundle bundle = new Bundle();
                        String appId = requireContext().getPackageName();
                        SharedPreferences preferences = requireContext().getSharedPreferences(requireContext().getPackageName(), 0);
                        String language = preferences.getString("languageset", "en");
                        bundle.putString("language", language);
                        bundle.putString("app_id", appId);
                        FirebaseAnalytics.getInstance(requireContext()).logEvent("searchButtonClickHome", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("searchFragment", true);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after prefs and voiceFab are assigned, which the URL building and the scroll
        // listener in loadWebView use.
        loadContent(requireContext(),view);

    }
    /**
     * Entry point for loading: online goes straight to loadWebView, and offline shows the
     * no-internet dialog, whose retry leads back to loadWebView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void loadContent(Context context,View view) {
        try {
            if (isNetworkAvailable(context)) {
                loadWebView(view);
            } else {
                buildNoInternetDialog(context,view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates the layout; view lookups and setup happen in onViewCreated.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }
}

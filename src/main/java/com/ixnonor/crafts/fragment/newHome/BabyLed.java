/*
 * Home screen fragment that shows a bundled HTML page in a WebView, with a floating assistant
 * image and a voice search button. onViewCreated colours the status bar, shows or hides the
 * assistant according to the "showAssistant" preference, and wires both buttons. It then calls
 * loadContent, which loads the page when a network is present and otherwise shows a retry dialog.
 * Loading the page also requests a category list over HTTP, stores one random entry as
 * "randomCategory" in preferences, and logs an analytics event with the chosen language. Scrolling
 * the page down hides the assistant image, and scrolling up shows it again only when the
 * preference allows it.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.loopj.android.http.AsyncHttpResponseHandler;

public class BabyLed extends Fragment {

    WebView webView;
    AppHelper apiHelper;
    ImageView assistantImage;
    String homeUrl = "file:///android_asset/babyled/index.html";

    SharedPreferences prefs=null;
    /**
     * Replaced with a new client on each page load.
     */
    CategoryWebViewClient webClient;
    public FloatingActionButton voiceFab;
    /**
     * Dialog used when the assistant is opened offline. Once online, retry starts
     * OnBoardingMainActivity with the same extra that openAssistant sends; while still offline it
     * shows a fresh dialog. Cancel only closes it.
     */
    private AlertDialog buildOnboardingDialog(final  Context context)
    {
        AlertDialog alertDialog=null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    try {
                                        Intent onBoardIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        onBoardIntent.putExtra("fromCardView", "fromRemyAssistant");
                                        startActivity(onBoardIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    buildOnboardingDialog(context).show();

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
        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Dialog used when the page cannot load offline. Retry reruns loadHomeWebView on the same
     * view, and cancel moves the MainActivity host to newTrackHomeFragment.
     */
    private AlertDialog buildRetryDialog(final  Context context, View view)
    {
        AlertDialog alertDialog=null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    loadHomeWebView(view);
                                } else {

                                    buildRetryDialog(context,view).show();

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
                                try {
                                    ((MainActivity) getActivity()).navigator.navigate(R.id.newTrackHomeFragment,null);
                                    // Selecting the same item in the bottom bar keeps its
                                    // highlighted tab matched to the screen just navigated to; a
                                    // host that is not MainActivity makes the cast throw, and
                                    // nothing changes.
                                    BottomNavigationView navView =(BottomNavigationView) ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                                    navView.setSelectedItemId(R.id.newTrackHomeFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }
    /**
     * Configures and loads the page, then fires the random-category request. A failure anywhere in
     * the first try block skips the rest of that block, including the category request, but the
     * analytics event below still runs.
     */
    private void loadHomeWebView(View view){
        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            // A downward scroll hides the image with a slide-out animation, and
                            // only while it is visible, so repeated scroll events don't restart
                            // the animation.
                            if (scrollY > oldScrollY)
                            {
                                try {
                                    if (assistantImage.getVisibility() == View.VISIBLE) {
                                        Animation slideDown = AnimationUtils.loadAnimation(getContext(),
                                                R.anim.push_down_out);
                                        assistantImage.startAnimation(slideDown);
                                        try {
                                            assistantImage.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            else{
                                try {
                                    // An upward scroll restores the image only when the preference
                                    // enables the assistant; events with equal scroll values
                                    // change nothing.
                                    if ((scrollY < oldScrollY) && prefs.getBoolean("showAssistant", false)) {
                                        assistantImage.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // Reuses the host's helper when possible; a null helper or a host that is not
                // MainActivity falls back to a new AppHelper.
                apiHelper = ((MainActivity) getActivity()).appHelper;
                if(apiHelper==null)
                    apiHelper = new AppHelper(getActivity(),null,null);}
            catch (Exception e){
                apiHelper = new AppHelper(getActivity(),null,null);
            }
            // The page URL is built anew on each load from the homeUrl field, which stays as it is,
            // so a recreated view doesn't append the query parameters again.
            String homeUrl = this.homeUrl + apiHelper.getUrlParams(getActivity());
            try {
                // Request the dark page when the system UI is in night mode
                int currentNightMode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                    // Dark theme
                    homeUrl += "&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webClient = new CategoryWebViewClient(getActivity(),getActivity(),prefs);
            WebSettings webSettings = webView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The host's enabledFlag requests one load with the default cache policy and is
                // cleared here, so later loads read the cache first. If the cast fails, the catch
                // also chooses the cache-first mode.
                if (((MainActivity) getActivity()).enabledFlag) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).enabledFlag = false;
                } else {

                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("newhomeopen", "url: " + homeUrl);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(homeUrl);
            webView.setWebViewClient(webClient);

            // The category endpoint is a string resource with the static versionCode and the
            // helper's parameters appended.
            fetchRandomCategory(getString(R.string.homeurl)+"?versionCode="+AppHelper.versionCode+apiHelper.getUrlParams(getActivity()));

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Bundle bundle = new Bundle();
            // Records the "languageset" preference, or "en" when it is unset.
            bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);
        }catch (Exception r){
            r.printStackTrace();

        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    /**
     * Expects a JSON array of objects that have a "category" key and stores one picked at random;
     * for five entries, nextInt(5) gives an index from 0 to 4. If the picked entry lacks the key,
     * the first entry is stored instead. An empty array makes nextInt throw and the fallback throw
     * too, so nothing is stored.
     */
    void fetchRandomCategory(String randomApiUrl) {
        try {
            apiHelper.getHttpClient().get(getContext(),randomApiUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // The activity is read when the callback runs; if the fragment has been
                        // detached by then, getActivity() returns null and the outer catch drops
                        // the response.
                        SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String homePageDatas = new String(response);
                        JSONArray categories = new JSONArray(homePageDatas);

                        try {
                            int randomNumber = new Random().nextInt(categories.length());
                            prefs.edit().putString("randomCategory", categories.getJSONObject(randomNumber).getString("category")).apply();
                        } catch (Exception p) {
                            prefs.edit().putString("randomCategory", categories.getJSONObject(0).getString("category")).apply();
                            p.printStackTrace();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // On failure any previously stored "randomCategory" is kept.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception n) {
            n.printStackTrace();
        }
    }
    /**
     * Same rule as in the grouping screen: online only with a connected active network, and true
     * when the query throws.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isOnline = false;
        try{
            ConnectivityManager cm = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isOnline = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            isOnline = true;
        }
        return isOnline;
    }

    /**
     * Starts onboarding with the assistant extra when a network is present, and otherwise shows
     * the onboarding retry dialog.
     */
    public void openAssistant(final Context context) {
        try {
            if (isNetworkAvailable(context)) {
                try {
                    Intent onBoardIntent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    onBoardIntent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(onBoardIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                buildOnboardingDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag lets the window paint the status bar itself, which is required for
        // setStatusBarColor to take effect.
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);

        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        assistantImage = view.findViewById(R.id.assistantImageView);
        try {
            // With no stored value the default is false, so the assistant starts hidden.
            if(prefs.getBoolean("showAssistant",false)){
                assistantImage.setVisibility(View.VISIBLE);
            }
            else{
                assistantImage.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        assistantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    openAssistant(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        try {

            voiceFab = (FloatingActionButton) view.findViewById(R.id.main_fab_voice);
            // The voice button is hidden for package names containing "kids" and for one other
            // specific package name, and is shown in every other case.
            if(getActivity().getPackageName().contains("kids")||getActivity().getPackageName().equals("baby.led.weaning.cookbook")) {
                voiceFab.hide();
            }
            else{

                voiceFab.show();
            }
            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // Opens SecondMainActivity with searchFragment set to true.
                        Intent intents = new Intent(getActivity(), SecondMainActivity.class);

                        intents.putExtra("searchFragment",true);
                        getActivity().startActivity(intents);
                    }catch (Exception g){
                        g.printStackTrace();
                    }
                }
            });
        }catch (Exception t){
            t.printStackTrace();
        }
        // Runs last, after the assistant image is set up, because the scroll listener that
        // loadHomeWebView installs reads assistantImage and prefs.
        loadContent(getContext(),view);
    }
    public void loadContent(final Context context, View view){
        try {
            if (isNetworkAvailable(context)) {
                loadHomeWebView(view);
            } else {
                buildRetryDialog(context,view).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }


}

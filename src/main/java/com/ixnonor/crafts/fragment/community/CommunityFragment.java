/*
 * Shows a local HTML page from the app's assets in a WebView and picks one of two pages by the
 * stored showCommunity flag. onViewCreated reads the preferences and sets the base URL, then
 * loadContent checks connectivity. With a network it calls setupWebView; without one it shows a
 * retry dialog that repeats the check until a network is found or the user backs out. setupWebView
 * appends query parameters, enables JavaScript and DOM storage, and loads the page. It may show a
 * promo to users with no purchase flag, updates a persisted open counter, logs an analytics event
 * and attaches the matching WebViewClient. Most steps catch their exceptions and only print them.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.guided.meditation.focus.R;

import helper.AppHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import jb.CommunityWebViewClient;
import mb.CategoryWebViewClient;
import tb.PromoDialog;

public class CommunityFragment extends Fragment {


    AppHelper appHelper;
    WebView webView;
    /**
     * onViewCreated resets this before each load, because setupWebView appends to it instead of
     * rebuilding it.
     */
    String url = "file:///android_asset/onboarding/home.html?";
    /**
     * Stays null until onViewCreated fills it, and setupWebView dereferences it without a check,
     * so setupWebView must run after that point.
     */
    SharedPreferences prefs = null;


    /**
     * Builds the dialog but does not show it. Retry checks the network again and either loads the
     * page or builds and shows a fresh dialog. Cancel dismisses the dialog and sends a back press
     * to the host. If building throws, the method returns null, and the callers' try blocks catch
     * the failure when show() is called.
     */
    private AlertDialog showConnectionDialog(Context context, View rootView) {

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
                                            setupWebView(rootView);

                                        } else {

                                            showConnectionDialog(context, rootView).show();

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
                                        dialog.dismiss();

                                        try {
                                            // getActivity() returns null once the fragment is
                                            // detached, and this inner catch keeps that failure
                                            // from reaching the outer handler.
                                            getActivity().onBackPressed();
                                        }catch (Exception e) {
                                            e.printStackTrace();;
                                        }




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
     * Needs prefs to be set and url to hold the base page. It finishes the URL, configures and
     * loads the WebView, runs the promo and counter logic, and then picks the analytics event and
     * WebViewClient from the showCommunity flag.
     */
    private void setupWebView(View rootView){
        try {

            webView = rootView.findViewById(R.id.community_webView);


            try {

                // Reuses the host's helper when the host is a MainActivity that has one. A
                // ClassCastException, for example under CommunityActivity, or a null helper falls
                // back to a new AppHelper.
                appHelper = ((MainActivity)getActivity()).appHelper;

                if (appHelper == null) {
                    appHelper = new AppHelper(getActivity(), null, null);
                }
            }catch (Exception e) {
                appHelper = new AppHelper(getActivity(), null, null);
            }

            url += appHelper.getUrlParams(getActivity());

            try {
                int uiMode = getResources().getConfiguration().uiMode;
                // Keeps only the night bits of uiMode. In night mode the URL becomes the base
                // page, then the helper's parameters, then "&android&dark".
                if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    url+= "&android&dark";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            WebSettings webSettings = webView.getSettings();

            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);

            } catch (Exception e) {

                e.printStackTrace();
            }



            try {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }




            Log.d("communityurl", "url: " + url);

            webView.getSettings().setAllowContentAccess(true);
            webView.loadUrl(url);


            // The counter is read before it is incremented, so stored values 0, 3, 6 and so on
            // trigger the promo. That means the first open and every third open after it, but only
            // when all four purchase flags are false.
            int openCount = prefs.getInt("hotAndNewOpenCount", 0);
            boolean purchased = prefs.getBoolean("purchased", false);
            boolean targetTracksPurchased = prefs.getBoolean("monthlySubscribed", false);
            boolean targetMonthsPurchased = prefs.getBoolean("sixMonthSubscribed", false);
            boolean consumablePremiumFullApp = prefs.getBoolean("ConsumablePremiumFullApp", false);


            if (!(purchased || targetTracksPurchased || targetMonthsPurchased || consumablePremiumFullApp)) {

                if (openCount % 3 == 0) {
                    try {
                        // The promo dialog receives the display width in pixels from the
                        // activity's default display metrics.
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        int width = displaymetrics.widthPixels;
                        Dialog dialog = new PromoDialog(requireContext(), getActivity(), width);
                        dialog.create();
                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }


            // Increment the open count and save it to SharedPreferences
            openCount++;
            SharedPreferences.Editor edit = prefs.edit();
            // apply() writes the new count asynchronously, so the next open reads it even if the
            // write to disk has not finished.
            edit.putInt("hotAndNewOpenCount", openCount).apply();

            // Reads the same key that onViewCreated used, so the event name and WebViewClient
            // match the page that was chosen there.
            boolean showCommunity = prefs.getBoolean("showCommunity", false);
            if (showCommunity) {

                try {

                    Bundle bundle = new Bundle();
                    // prefs was opened from the same package-named preferences file, so
                    // languageset comes from it and defaults to "en".
                    bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("communityfragmentopened", bundle);



                }catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    CommunityWebViewClient communityWebViewClient = new CommunityWebViewClient(getActivity(), getActivity(), prefs);
                    webView.setWebViewClient(communityWebViewClient);
                }catch (Exception e) {
                    e.printStackTrace();;
                }

            } else {

                try

                {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("MilanCategoryPageOpened", bundle);


                } catch(
                Exception e)

                {
                    e.printStackTrace();
                }

                try {
                    CategoryWebViewClient  categoryWebViewClient = new CategoryWebViewClient(getActivity(), getActivity(), prefs);
                    webView.setWebViewClient(categoryWebViewClient);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }



        }catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onResume() {
        super.onResume();}

    /**
     * Returns true only when an active network reports that it is connected. If the lookup itself
     * throws, it returns true, so callers go on to load instead of showing the dialog.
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
     * This is the single entry point for loading. A null dialog from showConnectionDialog makes
     * show() throw, and the catch here handles it.
     */
    public void loadContent(Context context, View rootView) {

        try {

            if (isNetworkAvailable(context)) {
                setupWebView(rootView);

            } else {

                showConnectionDialog(context, rootView).show();

            }

        }catch(Exception e) {
            e.printStackTrace();
        }


    }




    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The private preferences file is named after the package, and setupWebView and both
        // WebViewClients read it later.
        prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE);


        boolean showCommunity = prefs.getBoolean("showCommunity", false);
        // When the flag is true, the onboarding home page is used; when it is false or absent, the
        // category index page is used. Both URLs end in "?" so that parameters can be appended.
        url = showCommunity ? "file:///android_asset/onboarding/home.html?" : "file:///android_asset/milanCategory/index.html?";

        loadContent(requireContext(), view);




    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView =  layoutInflater.inflate(R.layout.fragment_community, viewGroup, false);
        return rootView;
    }
}

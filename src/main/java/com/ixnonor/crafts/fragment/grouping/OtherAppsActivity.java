/*
 * Shows a full-screen WebView that loads a bundled HTML page from the app's assets. The page URL
 * carries query parameters from AppHelper, the app name from the launching intent, and a dark flag
 * when the system is in night mode. onCreate sets up the preferences, the helper and the view,
 * then checkConnectionAndLoad either loads the page or shows a dialog that cannot be cancelled. In
 * that dialog, retry loads the page once a connection is found and otherwise shows a fresh dialog,
 * while cancel finishes the activity.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

import helper.AppHelper;

import groups.AppsWebViewClient;

public class OtherAppsActivity extends AppCompatActivity {
    WebView webView;
    AppHelper apiHelper;
    String homeUrl = "file:///android_asset/onboarding/newhome.html";
    SharedPreferences prefs=null;

    /**
     * Builds the offline dialog; if building fails it returns null, and the caller's show() then
     * throws into that caller's own catch.
     */
    private AlertDialog buildNoConnectionDialog(final  Context context)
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
                                if(isNetworkAvailable(context)){
                                    loadWebPage();

                                }
                                else{

                                    // The clicked dialog closes itself, so a retry that is still
                                    // offline builds and shows a new one.
                                    buildNoConnectionDialog(context).show();

                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel finishes the context, which callers pass as this activity, so
                            // the screen closes without a page.
                            try {
                                ((Activity) context).finish();
                            }catch (Exception e){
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        try{
            apiHelper = new AppHelper(OtherAppsActivity.this,null,null);}
        catch (Exception d){
            d.printStackTrace();
        }
        webView=findViewById(R.id.newHome_webView);

        checkConnectionAndLoad(this);
    }
    /**
     * Reports online only when an active network is connected; if the query throws, it answers
     * true so that the page load is attempted instead of the dialog being shown.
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
    public void checkConnectionAndLoad(final Context context){
        try {
            if (isNetworkAvailable(context)) {
                loadWebPage();

            } else {
                buildNoConnectionDialog(context).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void loadWebPage(){
        try {

            // If the extra is missing, the string concatenation below appends the text null as the
            // app name.
            String appName = getIntent().getStringExtra("appName");
            AppsWebViewClient appsWebViewClient = new AppsWebViewClient(OtherAppsActivity.this,OtherAppsActivity.this,prefs,appName);

            homeUrl = homeUrl + apiHelper.getUrlParams(OtherAppsActivity.this);
            homeUrl+="&appname="+appName;

            try {
                // Request the dark page when the system UI is in night mode
                int currentNightMode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                    // Dark theme
                    homeUrl+="&dark";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("fafewa",homeUrl);

            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // Serves cached resources whenever they are present, even expired ones, and goes to
            // the network only for what is not cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(homeUrl);
            webView.setWebViewClient(appsWebViewClient);

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}

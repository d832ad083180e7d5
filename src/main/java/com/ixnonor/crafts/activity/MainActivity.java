/*
 * Runs the app's main screen. onCreate reads SharedPreferences flags (purchases, language, launch
 * counters) to pick a theme, a navigation menu set and the tabs to remove, then starts billing,
 * ads, update checks, notification scheduling and server fetches. Deep links from the launch
 * intent, from promotional dialogs or from callers of handleDeepLink are sent to fragments, to
 * SecondMainActivity, to share targets or to external apps. Purchases pass from the billing client
 * into checkPurchases and handlePurchase, which set the static AppHelper.isPremium flag and the
 * premiumapp preference that later launches read. SplashTask fetches a server promotion and stores
 * remote flags that shape the next launch's menus and ads.
 */
package com.ixnonor.crafts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.aravind.onetimepurchase.OneTimePurchaseHelper;
import com.aravind.onetimepurchase.OneTimePurchaseStarter;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.others.BannerItem;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.ixnonor.crafts.work_manager.WmStreakNotify;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.guided.meditation.focus.R;
import consumable.ConsumablePurchaser;
import events.EventLogger;
import helper.AppHelper;
import helpers.DeepLinkPatterns;
import listing.ListState;
import locale.LocaleContextWrapper;
import zenlenor.RewardAchieveDialog;

/**
 * Implements PurchasesUpdatedListener so the billing client built in onCreate delivers purchase
 * results to onPurchasesUpdated. Almost every step sits in its own try/catch that only prints the
 * stack trace, so a failure in one step lets the following steps still run.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Static, so it outlives a single MainActivity instance within the process. onCreate sets it
     * true when the launch intent comes from the one-time offer notification or article, and sets
     * it false once the introductoryshow preference is true. It gates starting the one-time
     * purchase flow.
     */
    public static boolean showOneTimeOffer = true;
    /**
     * Set by openArticle and openVideoList from clickCount: true when the count is not a multiple
     * of three, false when it is. It is public and static, so other classes can read the latest
     * value.
     */
    public static boolean interstitialTurn;
    /**
     * Per-process flag that openCategory checks; the interstitial is considered only while it is
     * false.
     */
    static boolean adShownBefore;
    /**
     * True from a successful load callback until a later failed one. While it is true,
     * loadInterstitialAd sends no new request.
     */
    private boolean interstitialLoaded;
    /**
     * Shared counter that starts at 2 and advances on each openArticle and openVideoList call.
     * Trace: the first call sees 2 (2 % 3 = 2, so interstitialTurn becomes true), the second sees
     * 3 (3 % 3 = 0, so false), the third sees 4 (true again).
     */
    public static int clickCount = 2;
    /**
     * Static, so the home-screen SplashTask starts at most once per process, even if MainActivity
     * is recreated.
     */
    static boolean splashRequested;

    /**
     * Holds the most recently posted delayed action (opening an article or a video list, or the
     * exit dialog). Each new post replaces the reference.
     */
    Runnable pendingRunnable;
    /**
     * Controller for the main_content_fragment host, resolved in onCreate. Tab switches in
     * onBackPressed, onResume and deep-link routing all navigate through it.
     */
    public NavController navigator;
    /**
     * Promotional dialog built in SplashTask.onPostExecute. onPause dismisses it if it is showing.
     */
    public Dialog splashDialog;
    /**
     * Assigned in onCreate only after many startup steps, which read preferences through
     * getSharedPreferences directly instead. The billing callbacks, SplashTask and onResume read
     * this field.
     */
    SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics firebaseAnalytics;
    BottomNavigationView bottomNavigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    public boolean active = true;
    public static ArrayList<String> categoryNames = new ArrayList<>();
    public boolean enabledFlag;
    /**
     * Created once in onCreate and then initialized. It supplies the HTTP client, the URL query
     * parameters and the database that onDestroy releases.
     */
    public AppHelper appHelper = null;
    /**
     * Link taken from the launch intent's link extra, empty when there is none. onCreate routes on
     * it and skips the launch promotions when it is non-empty.
     */
    public String deepLink = "";
    /**
     * Copied from the chosen splash's unlimited field. The string true lets a promotion appear
     * again even after its message was recorded as seen.
     */
    String splashUnlimited = "false";
    /**
     * Read from the is_phone boolean resource. true selects the bottom navigation bar; false
     * selects the side navigation view with a drawer toggle. onConfigurationChanged and onResume
     * read it again.
     */
    boolean isPhone = true;
    private BillingClient billingClient = null;
    /**
     * Passed to acknowledgePurchase in handlePurchase; nothing acts on the response.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };
    /**
     * Set in onPause and cleared in onResume. SplashTask's image callback shows the dialog only
     * while this is false, so a promotion whose image finishes loading while the activity is in
     * the background stays hidden.
     */
    private boolean isPaused = false;
    /**
     * Created in onCreate only when an update check is due. onResume tries to resume an
     * in-progress update only when this is non-null.
     */
    AppUpdateManager appUpdateManager = null;
    /**
     * Becomes true on the first back press from the home tab. Later back presses then reach the
     * branch that shows the exit dialog directly instead of posting it.
     */
    boolean exitAttempted;

    /**
     * Registers a permission-request contract at construction time, because the activity result
     * API requires registration before the activity is started. Results go to onPermissionResult.
     */
    public MainActivity() {
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            onPermissionResult(result);
        });
        exitAttempted = false;
    }

    /**
     * Asks the billing client for owned in-app purchases. For each owned product whose first id
     * contains premium, it stores premiumapp and sets AppHelper.isPremium. It needs billingClient
     * and prefs to be set. onCreate calls it from the connection callback once setup returns code
     * 0, and once directly after starting the connection; any exception is caught and printed.
     */
    private void checkPurchases() {
        try {
            // A one-element array, so the anonymous listener can write to it; a plain local
            // variable could not be assigned from inside the callback.
            boolean[] boolArray = {false};
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                    for (Purchase myPurchase : purchases) {

                        // Only the first product id of each purchase is checked, so a purchase
                        // that bundles several products is judged by its first one.
                        String sku = myPurchase.getProducts().get(0);

                        // Example: a PURCHASED purchase whose id contains premium passes. A
                        // PENDING purchase, or one with a different id, leaves the premium state
                        // unchanged.
                        if (myPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                sku != null && !sku.isEmpty() && sku.contains("premium")) {

                            try {
                                boolArray[0] = true;
                                prefs.edit().putBoolean("premiumapp", true).apply();
                                // The welcome-back branch is considered only while premium is not
                                // yet known in this process, so a session that has already set
                                // isPremium skips it.
                                if (!AppHelper.isPremium) {
                                    AppHelper.isPremium = true;

                                    // The welcome-back dialog appears only when premiumrestart is
                                    // already stored as true.
                                    if (prefs.getBoolean("premiumrestart", false)) {

                                        try {
                                            prefs.edit().putBoolean("premiumrestart", true).apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // Confirming finishes this instance and starts
                                        // SplashScreen with CLEAR_TOP, NEW_TASK and target none,
                                        // so the app starts over with premiumapp already stored.
                                        new AlertDialog.Builder(MainActivity.this)
                                                .setCancelable(true)
                                                .setTitle(R.string.welcome_premium_back)
                                                .setMessage(R.string.welcome_premium_message)
                                                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        try {
                                                            Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.putExtra("target", "none");
                                                            MainActivity.this.finish();
                                                            MainActivity.this.startActivity(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                })
                                                .create()
                                                .show();

                                    }

                                }

                                // Set again outside the dialog branch, so the flag ends up true
                                // for every qualifying purchase, whichever branch ran.
                                AppHelper.isPremium = true;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs for every returned purchase, premium or not, because it sits
                        // outside the state check.
                        try {
                            AppHelper.trackEvent("Premium user open the app", AppHelper.country, "PREMIUM", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            if (boolArray[0]) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers two notification channels, with ids BeautyTips and Others, on Android 8.0 (API 26)
     * and later; older versions have no channels. Calling it on every onCreate is allowed because
     * creating a channel whose id already exists does not add a duplicate. Each channel has its
     * own try, so a failure on one does not block the other.
     */
    private void createNotificationChannels() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Tips and Suggestions";
                String description = "Weekely Tips";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String id = "BeautyTips";
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = "Others";
                String description = "All other notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String id = "Others";
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate calls this before super.onCreate when the saved language is not en. It changes the
     * process default locale and the given context's resources in place. Example: saved language
     * fr on an English device switches the resources to French; on a German device nothing
     * changes, because the current language is not en.
     */
    public void setLocale(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale currentLocale = getCurrentLocale(configuration);
            // Only switch when the current locale is English and differs from the requested one
            if (currentLocale != null && !currentLocale.equals(locale)
                    && currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);
                Configuration newConfiguration = new Configuration(configuration);
                // Configuration.setLocale exists only from API 17. Below that, the copied
                // configuration keeps its old locale and only Locale.setDefault takes effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    newConfiguration.setLocale(locale);
                }
                resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the language list for a fixed package suffix appended to language_url and caches it
     * in aerobicLangs. onCreate calls it only when online and only for one package name. Failures
     * and non-JSON bodies leave the cached value unchanged.
     */
    private void fetchAerobicLanguages() {

        try {

            String url = getString(R.string.language_url) + "aerobics.workout.weightloss";
            Log.d("thelangval", "success url: " + url);
            appHelper.getHttpClient().get(MainActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String val = new String(response);
                        Log.d("thelangval", "success val: " + val);


                        JSONObject jsonObject = new JSONObject(val);
                        if (jsonObject.has("languages")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("languages");

                            // A list with a single language is not stored. Example: ["en"] is
                            // skipped, while ["en","es"] is saved.
                            if (jsonArray.length() > 1) {
                                Log.d("thelangval", "success languages: " + jsonArray.toString());
                                prefs.edit().putString("aerobicLangs", jsonArray.toString()).apply();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests this package's language list through Ion, using AppHelper's query parameters. It
     * stores the raw JSON in appLanguages and sets multiplelanguages when more than one language
     * is listed. It depends on appHelper, so onCreate calls it only after creating and
     * initializing AppHelper.
     */
    private void fetchAppLanguages() {

        try {
            String url = getString(R.string.language_url) + this.getPackageName() + appHelper.getUrlParams(this);
            Ion.with(this).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {

                    try {
                        // The four package names that onBackPressed, onCreate and onResume also
                        // treat specially never store a language list. A null result, which is
                        // what a failed request gives, is skipped as well.
                        if (result != null && !MainActivity.this.getPackageName().equals("academy.learn.piano")
                                && !MainActivity.this.getPackageName().equals("learn.crafts.diy.arts") &&
                                !MainActivity.this.getPackageName().equals("meditate.sleep.relax.app") && !MainActivity.this.getPackageName().equals("animedrawing.tutorial.stepbystep")) {

                            prefs.edit().putString("appLanguages", result.toString()).apply();

                            JSONObject jsonObject = new JSONObject(result.toString());
                            // multiplelanguages is only ever set to true here and is not reset, so
                            // a later single-language response leaves an earlier true in place.
                            if (jsonObject.getJSONArray("languages").length() > 1) {
                                prefs.edit().putBoolean("multiplelanguages", true).apply();
                            }

                        }

                    } catch (Exception e2) {

                        try {
                            e2.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the primary locale: the first entry of the locale list on API 24 and later, and the
     * single locale field before that. It returns null only if the lookup throws, and setLocale
     * treats null as no switch.
     */
    private Locale getCurrentLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void onPermissionResult(Boolean result) {
    }

    /**
     * Callback for the update-info query started in onCreate. When an update is available, it
     * starts an immediate (blocking) update flow and then records the installed version code in
     * updateVersionCode. onCreate therefore skips the check on later launches of the same version,
     * whether or not the update was accepted. Example: installed version 42, stored 0, update
     * available: the flow starts and 42 is stored; the next launch of version 42 finds 42 and does
     * not query.
     */
    private void onUpdateInfoReceived(int version, AppUpdateInfo appUpdateInfo) {

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {

                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 167);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putInt("updateVersionCode", version).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Called from onResume. When the platform reports that an app-triggered update is still in
     * progress, it starts the immediate flow again so the update screen returns.
     */
    private void resumeUpdateIfInProgress(AppUpdateInfo appUpdateInfo) {

        try {

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 167);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the course list and caches the raw body in courseVisibility. courseLangs gets the
     * current AppHelper language when the body is a non-empty JSON array, and an empty string when
     * it is an empty one. onCreate keeps the course tab only when courseLangs contains the saved
     * language, and it checks that before calling this, so a fresh result first takes effect on
     * the next launch.
     */
    public void fetchCourseVisibility() {
        try {
            String url = "https://console.example/app-console/get-learn-series-apps-list-api.php?appname=list"
                    + appHelper.getUrlParams(this);
            String courseUrl = url + "&appname=list";
            Log.d("afwefawe", "courses: " + courseUrl);
            appHelper.getHttpClient().get(this, courseUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String data = new String(response);
                        // Example: body [{...}] with language es stores es, so a later launch in
                        // es keeps the course tab. A body that is not a JSON array throws while
                        // the second value is being built, before apply, so neither key is
                        // written.
                        MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).edit()
                                .putString("courseVisibility", data)
                                .putString("courseLangs", new JSONArray(data).length() > 0 ? appHelper.language : "").apply();
                        Log.d("afwefawe", "data is: " + data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports whether the active network is connected, using the older NetworkInfo API. With no
     * active network it returns false. If the lookup itself throws, it returns true, so callers
     * carry on as if online.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {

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
     * Requests one interstitial with the ad unit id from resources, unless one is already loaded.
     * The result lands in interstitialAd and interstitialLoaded, which openCategory reads. Because
     * loading is asynchronous, a category opened before the load finishes goes straight to
     * openVideoList.
     */
    public void loadInterstitialAd() {

        try {


            if (!interstitialLoaded) {

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("showads", loadAdError.toString());
                        interstitialAd = null;
                        interstitialLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialLoaded = true;
                        Log.i("showads", "onAdLoaded");
                    }
                });


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a link string to an in-app action. Two known prefixes are first rewritten to the app
     * host string, a catdisplayname= parameter overrides from (later used as the web view title),
     * and the link is logged. A link that does not contain the host after rewriting, or that
     * matches no branch, is opened externally. Branches are tested in order with contains, and the
     * first match wins. Failed splits throw, and the outer catch only prints, so a malformed link
     * does nothing further.
     */
    public void handleDeepLink(String text, String from, Context context) {
                try {

                    Log.d("shareitems", text + " -url " + from);
                    if (text.contains("http://links.example/")) {
                        text = text.replace("http://links.example/", "deeplink.example");
                    }
                    if (text.contains("deeplinkapp://app")) {
                        text = text.replace("deeplinkapp://app", "deeplink.example");
                    }

                    // Example: a link ending in catdisplayname=Easy%20Crafts sets from to Easy
                    // Crafts after URL decoding. Only the piece after the first occurrence is
                    // used.
                    if (text.contains("catdisplayname=")) {
                        String[] mSplitString = text.split("catdisplayname=");
                        try {
                            from = URLDecoder.decode(mSplitString[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        AppHelper.trackEvent("Deeplink", text, AppHelper.country, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Links outside the app host go to openUrlExternally, which ignores the custom
                    // scheme and otherwise hands the URL to ACTION_VIEW.
                    if (!text.contains("deeplink.example")) {
                        openUrlExternally(text, context);

                    } else {


                        // Opens a new MainActivity on the web view fragment, with the piece after
                        // the referral pattern as the URL. A #noparams marker in that URL sets
                        // params to false. The later title put replaces the referFriendsTitle
                        // value, falling back to AppHelper.defaultTitle when from is empty.
                        if (text.contains("deeplink.example/referralurl/")) {
                            String mSplitString[] = DeepLinkPatterns.REFERRAL.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {
                                String url = mSplitString[1];

                                Intent openArticle = new Intent(context, MainActivity.class);
                                openArticle.putExtra("fragment", "webview");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                try {
                                    bundle.putString("title", context.getString(R.string.referFriendsTitle));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (mSplitString[1].contains("#noparams")) {
                                    bundle.putBoolean("params", false);

                                } else {
                                    bundle.putBoolean("params", true);

                                }
                                bundle.putBoolean("referal", true);
                                bundle.putString("title", from == null || from.isEmpty() ? AppHelper.defaultTitle : from);

                                openArticle.putExtra("args", bundle);
                                context.startActivity(openArticle);
                            } else {


                                // Throwing jumps to the outer catch, which only prints, so a
                                // referral link with nothing after the pattern opens nothing.
                                throw (new Exception());
                            }
                        } else if (text.contains("deeplink.example/share/")) {

                            // The piece after the share pattern has the form channel/body.
                            // Example: whatsapp/Join me gives channel whatsapp and body Join me,
                            // with the channel prefix removed by replace. A piece with no slash
                            // splits into one element, and nothing is shared.
                            String mSplitString[] = DeepLinkPatterns.SHARE.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {
                                String mSplitString2[] = mSplitString[1].split("/");
                                if (mSplitString2 != null && mSplitString2.length > 1) {


                                    shareReferral(context, mSplitString2[0], mSplitString[1].replace(mSplitString2[0] + "/", ""));
                                }
                            } else {


                                throw (new Exception());
                            }


                        } else if (text.contains("deeplink.example/category/")) {

                            // Uses the first path segment as both the code and the display name,
                            // with tag false and sliding true. Example: the piece
                            // knitting/anything opens category knitting. A piece without a
                            // following segment opens nothing.
                            String mSplitString[] = DeepLinkPatterns.CATEGORY.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {
                                String mSplitString2[] = mSplitString[1].split("/");
                                if (mSplitString2 != null && mSplitString2.length > 1) {
                                    openCategory(mSplitString2[0], mSplitString2[0], false, true);
                                }
                            } else {


                                throw (new Exception());
                            }


                        } else if (text.contains("deeplink.example/article/")) {

                            // Opens SecondMainActivity's article view for the first segment after
                            // the pattern. from is passed as false, so the interstitial counter
                            // rule in openArticle decides the turn.
                            String mSplitString[] = DeepLinkPatterns.ARTICLE.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {
                                String mSplitString2[] = mSplitString[1].split("/");
                                if (mSplitString2 != null && mSplitString2.length > 1) {
                                    openArticle(mSplitString2[0], false);
                                }
                            } else {


                                throw (new Exception());
                            }


                        } else if (text.contains("deeplink.example/articles")) {

                            // A bare articles link opens the article view with an empty id.
                            try {
                                openArticle("",false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (text.contains("deeplink.example/fullAppConsumable")) {

                            // Starts the consumable purchase for the product id stored in
                            // fullAppConsumable_premiumId, or a built-in default id when none is
                            // stored. A failure shows a short retry toast. The analytics event
                            // below is logged whether or not the launch succeeded.
                            try {
                                ConsumablePurchaser con = new ConsumablePurchaser(this, this);
                                con.launchPurchase(getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                            } catch (Exception e) {
                                Toast.makeText(this, "Try again later", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                            try {
                                Bundle params = new Bundle();
                                params.putString("language", getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplinkSplash", params);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        } else if (text.contains("deeplink.example/buypremium") || text.contains("deeplink.example/premium")) {

                            // Both the buypremium and the premium paths open the onboarding
                            // premium page through openPremiumPage.
                            try {
                                openPremiumPage(AppHelper.premiumProductId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (text.contains("deeplink.example/openurl/")) {
                            // Same web view route as the referral branch, but without the referral
                            // flag or the refer title. params is false exactly when the URL
                            // contains #noparams.
                            String mSplitString[] = DeepLinkPatterns.OPEN_URL.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {

                                Intent openArticle = new Intent(context, MainActivity.class);
                                openArticle.putExtra("fragment", "webview");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", mSplitString[1]);
                                bundle.putBoolean("params", !mSplitString[1].contains("#noparams"));
                                bundle.putString("title", from == null || from.isEmpty() ? AppHelper.defaultTitle : from);

                                openArticle.putExtra("args", bundle);
                                context.startActivity(openArticle);
                            } else {

                                throw (new Exception());
                            }


                        } else if (text.contains("deeplink.example/openurl2/")) {

                            // Handled the same way as openurl/. onCreate also sends launch links
                            // in the links.example openurl2/ form through here.
                            String mSplitString[] = DeepLinkPatterns.OPEN_URL2.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {
                                Log.d("shareitems", " mSplitString: " + mSplitString[1]);
                                Intent openArticle = new Intent(context, MainActivity.class);
                                openArticle.putExtra("fragment", "webview");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", mSplitString[1]);
                                bundle.putBoolean("params", !mSplitString[1].contains("#noparams"));
                                bundle.putString("title", from == null || from.isEmpty() ? AppHelper.defaultTitle : from);

                                openArticle.putExtra("args", bundle);
                                context.startActivity(openArticle);
                            } else {

                                throw (new Exception());
                            }


                        } else if (text.contains("deeplink.example/openurlexternally/")) {

                            // Opens the target outside the app; openUrlExternally ignores targets
                            // that still contain the deeplinkapp scheme.
                            String mSplitString[] = DeepLinkPatterns.OPEN_URL_EXTERNALLY.split(text);
                            if (mSplitString != null && mSplitString.length > 1) {

                                openUrlExternally(mSplitString[1], context);

                            } else {


                                throw (new Exception());
                            }

                        } else if (text.contains("deeplink.example/review")) {

                            try {

                                // Opens this package's store page through the market scheme after
                                // showing a toast. If no app handles the scheme, the inner catch
                                // swallows the failure and only the toast remains.
                                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                Toast.makeText(context, context.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (text.contains("deeplink.example/feedback")) {
                            // Opens the web view fragment with feedback set to true, an empty URL
                            // and the title Feedback.
                            Intent openArticle = new Intent(context, MainActivity.class);
                            openArticle.putExtra("fragment", "webview");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("feedback", true);

                            bundle.putString("url", "");
                            bundle.putString("title", "Feedback");
                            openArticle.putExtra("args", bundle);
                            context.startActivity(openArticle);
                        } else if (text.contains("deeplink.example/goback")) {

                            // Casts context to Activity and replays a back press. A non-activity
                            // context throws ClassCastException, which is caught here.
                            try {

                                ((Activity) context).onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // The host matched but no path did, so the whole link is opened
                            // externally.
                            openUrlExternally(text, context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



    }

    /**
     * Updates the interstitial turn and the click counter, then posts a start of
     * SecondMainActivity 10 ms later, with articlefragment, id and push extras. For non-premium
     * users, interstitialTurn becomes true when from is true or clickCount is not a multiple of
     * three; for premium users it stays unchanged. clickCount advances on every call, premium or
     * not. Example with from false: counts 2, 3, 4 give true, false, true.
     */
    public void openArticle(String id, boolean from) {

        try {
            if (!AppHelper.isPremium) {
                if (from || clickCount % 3 != 0) {

                    try {
                        interstitialTurn = true;
                        Random generator = new Random();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    interstitialTurn = false;

                }
            }
            clickCount++;

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The no-argument Handler binds to the calling thread's looper, so this must run on a
            // thread that has one. The shown callers run on the main thread.
            Handler h = new Handler();
            pendingRunnable = new Runnable() {
                public void run() {
                    try {
                        Log.d("articlePageClick", "5");
                        Intent openArticle = new Intent(MainActivity.this, SecondMainActivity.class);
                        openArticle.putExtra("articlefragment", true);
                        openArticle.putExtra("id", id);
                        openArticle.putExtra("push", from);

                        MainActivity.this.startActivity(openArticle);

                    } catch (Exception e) {
                        Log.d("articlePageClick", "7: " + e.getMessage());
                        e.printStackTrace();
                    }

                }
            };
            h.postDelayed(pendingRunnable, 10);
        } catch (Exception e) {
            Log.d("articlePageClick", "6: " + e.getMessage());
            e.printStackTrace();
        }
        // Logged as soon as the start is scheduled, before the delayed Runnable runs.
        try {
            AppHelper.trackEvent("Article page opened", id, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onBannerClick(String name, String status, BannerItem bannerItem) {

    }

    /**
     * Shows the loaded interstitial first when every gate passes; otherwise it opens the video
     * list at once. The gates are: an ad is loaded, none has been shown yet in this process,
     * showAds was stored true by SplashTask, and none of the five purchase or remove-ads flags is
     * set. In the ad path, InterstitialCallback receives the same four arguments and is attached
     * before show is called.
     */
    public void openCategory(final String code, final String effect_name, final boolean tag, final boolean sliding) {


        SharedPreferences settings = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        Log.d("showads", (interstitialAd != null) ? "mInterstitialAd not null" : "mInterstitialAd is null");
        Log.d("showads", "firstTimeAdsShown: " + !adShownBefore);
        Log.d("showads", "showAds: " + settings.getBoolean("showAds", false));

        if (interstitialAd != null && !adShownBefore && settings.getBoolean("showAds", false) && !settings.getBoolean("purchased", false) && !settings.getBoolean("monthlySubscribed", false) &&
                !settings.getBoolean("sixMonthSubscribed", false) && !settings.getBoolean("ConsumablePremiumFullApp", false) && !settings.getBoolean("removeAdsPurchased", false)) {


            Log.d("showads", "interstetial listeners ");
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this, code, effect_name, tag, sliding));

            interstitialAd.show(this);
        } else {
            Log.d("showads", "else case");
            openVideoList(code, effect_name, tag, sliding);
        }

    }

    /**
     * Creates a new Typeface from the asset on every call. Nothing is cached, so each call during
     * dialog setup reads the asset again.
     */
    public Typeface getRegularTypeface(Context context) {

        return Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
    }


    /**
     * Enqueues one WmPremiumNewNotify job for the next 10:00 local time. It does so only on the
     * first call ever, because newPremiumNotify is then stored as false. The delay is the gap to
     * today's 10:00 if that is still ahead, otherwise to tomorrow's. Example: at 08:30 the delay
     * is 90 minutes; at 14:00, today's 10:00 has passed, so the delay is 20 hours, or 1200
     * minutes.
     */
    private void scheduleNewPremiumNotification() {
        Calendar calendarOne = Calendar.getInstance();

        calendarOne.set(Calendar.HOUR_OF_DAY, 10);
        calendarOne.set(Calendar.MINUTE, 0);
        calendarOne.set(Calendar.SECOND, 0);

        Calendar calendarTwo = Calendar.getInstance();

        calendarTwo.set(Calendar.HOUR_OF_DAY, 10);
        calendarTwo.set(Calendar.MINUTE, 0);
        calendarTwo.set(Calendar.SECOND, 0);

        // Calendar.add rolls over into the next month or year as needed, so the last day of a
        // month still gives a valid tomorrow.
        calendarTwo.add(Calendar.DAY_OF_MONTH, 1);


        long differenceOne = calendarOne.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();


        long diff = 0;
        if (differenceOne <= 0) {
            diff = calendarTwo.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        } else {

            diff = calendarOne.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        }

        // Integer division truncates to whole minutes. Example: 1,199,999 ms becomes 19 minutes,
        // so the job can run up to a minute before 10:00.
        long minutes = diff / 1000 / 60;

        if (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("newPremiumNotify", true)) {
            this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean("newPremiumNotify", false).apply();

            OneTimeWorkRequest m = new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class).setInitialDelay(minutes, TimeUnit.MINUTES).setConstraints(Constraints.NONE).addTag("newPremiumNotify").build();
            WorkManager.getInstance(this).enqueue(m);

        }
    }

    /**
     * Sends any URL that does not contain the deeplinkapp scheme to ACTION_VIEW. NEW_TASK lets
     * this start from a context that is not an activity. A missing handler or a malformed URI is
     * caught and printed. url must not be null, because the scheme check runs outside the try.
     */
    public static void openUrlExternally(String url, Context context) {
        if (!url.contains("deeplinkapp://app")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Enqueues a WmPremiumlNotify job that repeats every 3 days after a 2-day initial delay.
     * premiumNotifyEvening is stored false on the first call, so later launches do not enqueue it
     * again. WorkManager keeps enqueued periodic work across app restarts.
     */
    private void schedulePremiumNotification() {
        try {
            if (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("premiumNotifyEvening", true)) {
                this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumNotifyEvening", false).apply();

                PeriodicWorkRequest m = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3L, TimeUnit.DAYS).setInitialDelay(2L, TimeUnit.DAYS).setConstraints(Constraints.NONE).addTag("premiumNotifyEvening").build();
                WorkManager.getInstance(this).enqueue(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With type share, it opens the system chooser. Any other type is treated as a package name,
     * and the text is sent straight to that app. If that app is not installed, startActivity
     * throws ActivityNotFoundException, which is caught, so the user sees nothing.
     */
    public static void shareToPackage(Context context, String type, String referlink) {

        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);


            String tempString = referlink;
            shareIntent.putExtra(Intent.EXTRA_TEXT, tempString);
            shareIntent.setType("text/plain");

            try {
                if (type.equals("share")) {
                    context.startActivity(Intent.createChooser(shareIntent, "Share Lune"));

                } else {


                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setPackage(type);


                    context.startActivity(shareIntent);
                }


            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a custom chooser from every activity that accepts text/plain sends, skipping packages
     * whose names contain any of three excluded substrings. Each target gets an explicit component
     * intent. Two mail packages get an email subject and the message/rfc822 type. The first list
     * entry becomes the chooser's main intent and the rest are passed as initial intents, so list
     * order decides which entry is the main target.
     */
    public static void shareWithChooser(Context context, String referlink) {

        try {
            Resources res = context.getResources();
            String shareBody = referlink;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                if (!packageName.contains("riatech") && !packageName.contains("translate") && !packageName.contains("nfc")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);

                    if (packageName.contains("facebook") || packageName.contains("twitter")) {

                        intent.setType("text/plain");

                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);


                    } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                        intent.setType("message/rfc822");
                    } else {

                        try {


                            intent.setType("text/plain");
                        } catch (Exception e) {
                            intent.setType("text/plain");
                            e.printStackTrace();
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    }

                    // Bluetooth targets are placed at index 0. The listed messaging packages go to
                    // index 1 once the list is non-empty, and all others are appended. Example:
                    // with [mail] already in the list, a messaging app gives [mail, messaging],
                    // and a later bluetooth target gives [bluetooth, mail, messaging].
                    if (packageName.contains("bluetooth")) {
                        intentList.add(0, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else if (intentList.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp")
                            || packageName.contains("android.talk") || packageName.contains("com.facebook.orca")
                            || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") ||
                            packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") ||
                            packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                        intentList.add(1, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else {
                        intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }


            }

            // An empty list, meaning no matching targets, makes get(0) throw. The outer catch
            // prints it, and no chooser opens.
            Intent initialIntents = Intent.createChooser(intentList.get(0),
                    res.getString(R.string.share_with_friends));
            intentList.remove(0);
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);


            initialIntents.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(initialIntents);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a short channel key from a share deep link to a fixed package name and sends the text
     * there through shareToPackage. Keys that are not listed fall back to shareWithChooser. Keys
     * are matched case-sensitively, so a key that differs only in letter case also goes to the
     * chooser. The referral event is tracked after either path.
     */
    public static void shareReferral(Context context, String c, String shareBody) {

        try {
            switch (c) {
                case "whatsapp":
                    shareToPackage(context, "com.whatsapp", shareBody);
                    break;
                case "facebook":
                    shareToPackage(context, "com.facebook.katana", shareBody);
                    break;
                case "instagram":
                    shareToPackage(context, "com.instagram.android", shareBody);
                    break;
                case "messenger":
                    shareToPackage(context, "com.facebook.orca", shareBody);
                    break;
                case "line":
                    shareToPackage(context, "jp.naver.line.android", shareBody);
                    break;
                case "wechat":
                    shareToPackage(context, "com.tencent.mm", shareBody);
                    break;
                case "telegram":
                    shareToPackage(context, "org.telegram.messenger", shareBody);
                    break;
                case "viber":
                    shareToPackage(context, "com.viber.voip", shareBody);
                    break;
                case "imo":
                    shareToPackage(context, "com.imo.android.imoim", shareBody);
                    break;
                case "snapchat":
                    shareToPackage(context, "com.snapchat.android", shareBody);
                    break;
                case "hangout":
                    shareToPackage(context, "com.google.android.talk", shareBody);
                    break;
                case "skype":
                    shareToPackage(context, "com.skype.raider", shareBody);
                    break;
                case "BBM":
                    shareToPackage(context, "com.bbm", shareBody);
                    break;
                case "tumbler":
                    shareToPackage(context, "com.tumblr", shareBody);
                    break;
                case "twitter":
                    shareToPackage(context, "com.twitter.android", shareBody);
                    break;
                case "kick":
                    shareToPackage(context, "kik.android", shareBody);
                    break;
                case "pinterest":
                    shareToPackage(context, "com.pinterest", shareBody);
                    break;
                case "vk":
                    shareToPackage(context, "com.vkontakte.android", shareBody);
                    break;
                case "flicker":
                    shareToPackage(context, "com.yahoo.mobile.client.android.flickr", shareBody);
                    break;
                case "plus":
                    shareToPackage(context, "com.google.android.apps.plus", shareBody);
                    break;
                case "gmail":
                    shareToPackage(context, "com.google.android.gm", shareBody);
                    break;
                default:
                    shareWithChooser(context, shareBody);


                    break;
            }
            try {

                AppHelper.trackEvent("Referral", "User shared referal url", c, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first launch of each calendar day, it cancels any pending StreakNotify job and
     * enqueues a new one 24 hours out. The day is compared as a dd-MMM-yyyy string in the default
     * locale. Later launches on the same day leave the existing job alone, so the reminder comes
     * about a day after that day's first launch.
     */
    private void scheduleStreakNotification() {
        try {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat ddf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            final String format = ddf.format(currentTime);

            String streakSeed = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("streakNotifySeed", "");
            if (!streakSeed.equals(format)) {

                this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putString("streakNotifySeed", format).apply();


                WorkManager.getInstance(this).cancelAllWorkByTag("StreakNotify");
                OneTimeWorkRequest m = new OneTimeWorkRequest.Builder(WmStreakNotify.class).setInitialDelay(24, TimeUnit.HOURS).setConstraints(Constraints.NONE).addTag("StreakNotify").build();
                WorkManager.getInstance(this).enqueue(m);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records BuyPremiumIntentMainActivity as the purchase source in PremiumBuyFrom, then opens
     * OnBoardingMainActivity with fromCardView set to fromCardView.
     */
    void openPremiumPage(String one) {
        try {
            SharedPreferences prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
            prefs.edit().putString("PremiumBuyFrom", "BuyPremiumIntentMainActivity").apply();
            Intent intent = new Intent(this, OnBoardingMainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens SecondMainActivity on the video fragment for a category or tag code, 10 ms later. It
     * applies the same clickCount modulo-three rule as openArticle, but without a premium check.
     * The extras carry the code, the display name and tag. The sliding extra is always the string
     * true, whatever the sliding argument is.
     */
    public void openVideoList(final String code, final String effect_name, final boolean tag, final boolean sliding) {
        try {
            Log.d("itemopen", "the code is: " + code);
            Log.d("itemopen", "the effect_name is: " + effect_name);

            try {
                if (clickCount % 3 != 0) {
                    interstitialTurn = true;
                    Random generator = new Random();
                } else {
                    interstitialTurn = false;
                }
                clickCount++;

            } catch (Exception e) {
                e.printStackTrace();
            }

            Handler h = new Handler();
            pendingRunnable = new Runnable() {
                public void run() {
                    Log.d("showads", "on going to video list page ");
                    try {
                        Intent videoIntent = new Intent(MainActivity.this, SecondMainActivity.class);
                        videoIntent.putExtra("videofragment", true);
                        videoIntent.putExtra("code", code);
                        videoIntent.putExtra("name", effect_name);
                        videoIntent.putExtra("sliding", "true");
                        videoIntent.putExtra("tag", tag);

                        MainActivity.this.startActivity(videoIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };
            h.postDelayed(pendingRunnable, 10);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows a non-cancelable confirmation. Exit calls finishAffinity to close this task's
     * activities, falling back to finish if that throws; Cancel only closes the dialog.
     */
    public void showExitDialog() {
        try {
            new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.sure_to_exit).setPositiveButton(getString(R.string.exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                finishAffinity();

                            } catch (Exception e) {
                                finish();
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * For non-premium users, builds the seven-day full-app offer dialog and logs that it was
     * requested. The dialog is shown only when AppHelper.premiumPrice holds a real price, which
     * the shown code sets in queryProductDetails after billing connects. A call made before
     * product details arrive builds the dialog without showing it. Both cards launch the same
     * consumable purchase and then dismiss the dialog.
     */
    public void showPremiumDialog() {

        Log.e("secondmain", "showing premium options");

        if (!AppHelper.isPremium) {
            try {
                // Set by either card, so the dismiss listener can tell a tap from a plain
                // dismissal; only a plain dismissal logs fullAppPopupDismissed.
                boolean[] dialogClickedSeed = {false};


                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("premiumDialogMainActivity", params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    AppHelper.trackEvent("premium_iap", "premium dialog shown", " Country- " + AppHelper.country, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final Dialog dialog = new Dialog(this);
                dialog.setCancelable(true);
                try {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setContentView(R.layout.flash_dialog_premium);
                CardView premiumcardview = (CardView) dialog.findViewById(R.id.premiumcardview);
                CardView premiumcardImage = (CardView) dialog.findViewById(R.id.premiumcardImage);
                CardView maincardview = (CardView) dialog.findViewById(R.id.maincardview);
                TextView textFlash = (TextView) dialog.findViewById(R.id.textFlash);
                textFlash.setTypeface(getRegularTypeface(this));
                TextView textFlash2 = (TextView) dialog.findViewById(R.id.textFlash2);
                Typeface Roboto_Light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
                textFlash2.setTypeface(Roboto_Light);

                textFlash2.setText(getResources().getString(R.string.and_all_other_premium_features) + "\n" + getResources().getString(R.string.for_seven_days));
                TextView textView = (TextView) dialog.findViewById(R.id.textView);
                textView.setTypeface(Typeface.createFromAsset(getAssets(),
                        "Roboto-Regular.ttf"));

                textView.setText(getResources().getString(R.string.get_gold) + " "
                        + getResources().getString(R.string.for_seven_days));

                TextView topchiptext = (TextView) dialog.findViewById(R.id.topchiptext);
                topchiptext.setTypeface(getRegularTypeface(this));

                TextView textPrice = (TextView) dialog.findViewById(R.id.textPrice);
                textPrice.setTypeface(Typeface.createFromAsset(getAssets(),
                        "Roboto-Black_2.ttf"));
                TextView textPriceOFF = (TextView) dialog.findViewById(R.id.textPriceOFF);
                textPriceOFF.setTypeface(Typeface.createFromAsset(getAssets(),
                        "Roboto-Light.ttf"));
                textPriceOFF.setPaintFlags(textPriceOFF.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView textPriceOFFpercentage = (TextView) dialog.findViewById(R.id.textPriceOFFpercentage);
                textPriceOFFpercentage.setTypeface(Typeface.createFromAsset(getAssets(),
                        "Roboto-Regular.ttf"));

                premiumcardview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            dialogClickedSeed[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            ConsumablePurchaser con = new ConsumablePurchaser(MainActivity.this, MainActivity.this);
                            // Uses the id stored in fullAppConsumable_premiumId when present,
                            // otherwise a built-in default id. A launch failure shows a short
                            // retry toast.
                            con.launchPurchase(getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                maincardview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            dialogClickedSeed[0] = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("FullAppConsumableDoneClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            ConsumablePurchaser con = new ConsumablePurchaser(MainActivity.this, MainActivity.this);
                            con.launchPurchase(getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Try again later", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A null, empty or "0" price means product details have not been loaded, so the
                // dialog stays hidden.
                if (AppHelper.premiumPrice != null && !AppHelper.premiumPrice.isEmpty() && !AppHelper.premiumPrice.equals("0")) {
                    dialog.show();
                }

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        try {
                            if (!dialogClickedSeed[0]) {
                                Bundle params = new Bundle();
                                params.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("fullAppPopupDismissed", params);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Chooses between switching tabs, normal back navigation and the exit dialog. For the four
     * package names special-cased throughout this class, the course tab (dietListFragment) is
     * home; for every other package, newTrackHomeFragment is home. Both the bottom bar's selection
     * and the side menu's checked item are tested, because only one of them is visible on a given
     * device. Any exception falls back to the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        try {


            Log.d("backitem", "inside top exitAttempeted : " + this.exitAttempted);

            if (!this.getPackageName().equals("academy.learn.piano") && !this.getPackageName().equals("learn.crafts.diy.arts") &&
                    !this.getPackageName().equals("meditate.sleep.relax.app") && !this.getPackageName().equals("animedrawing.tutorial.stepbystep") ) {
                // Entered when away from home, or after a first exit attempt. Example away from
                // home: on newHome it switches back to home; on another tab it does a normal back.
                // After an exit attempt on home, none of the tab tests match until the final else,
                // which shows the exit dialog.
                if ((this.bottomNavigationView.getSelectedItemId() != R.id.newTrackHomeFragment
                        && !this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) || this.exitAttempted) {
                    if (this.getPackageName().equals("baby.led.weaning.cookbook") && (this.bottomNavigationView.getSelectedItemId() == R.id.newHome
                            || this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment || this.bottomNavigationView.getSelectedItemId() ==
                            R.id.babyLed || this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                            this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() ||
                            this.navigationView.getMenu().findItem(R.id.babyLed).isChecked())) {
                        // For the one package that gets its own menu set in onCreate, its newHome,
                        // course and babyLed tabs return to newTrackHomeFragment.
                        Log.d("backitem", "inside second baby");


                        // All three controls are updated together: the bar's selection, the side
                        // menu's check mark and the navigator's destination, so the hidden control
                        // does not fall out of step.
                        this.bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                        this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        this.navigator.navigate(R.id.newTrackHomeFragment, null);

                    } else if (navigationView.getMenu().findItem(R.id.onBoardingMainActivity) != null && (this.bottomNavigationView.getSelectedItemId() == R.id.newHome
                            || this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment || this.bottomNavigationView.getSelectedItemId() ==
                            R.id.onBoardingMainActivity || this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                            this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked() ||
                            this.navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                        // Reached when the menu has an onBoardingMainActivity item and newHome,
                        // the course tab or that item is selected; it returns to home.
                        Log.d("backitem", "inside second");


                        this.bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                        this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        this.navigator.navigate(R.id.newTrackHomeFragment, null);

                    } else if ((this.bottomNavigationView.getSelectedItemId() == R.id.newHome || this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment) ||
                            this.navigationView.getMenu().findItem(R.id.newHome).isChecked() || this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                        Log.d("backitem", "inside second");

                        this.bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                        this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                        this.navigator.navigate(R.id.newTrackHomeFragment, null);

                    } else if (this.bottomNavigationView.getSelectedItemId() != R.id.newTrackHomeFragment &&
                            !this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) {
                        // Any other non-home tab lets the system pop the back stack or finish the
                        // activity.
                        Log.d("backitem", "inside third");
                        super.onBackPressed();

                    } else {
                        Log.d("backitem", "inside fourth");

                        try {
                            showExitDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // First back press on home: the attempt is remembered, and the dialog is shown
                    // through a 1 ms post rather than inline.
                    Log.d("backitem", "inside first");
                    this.exitAttempted = true;

                    this.pendingRunnable = new Runnable() {
                        public void run() {
                            try {
                                MainActivity.this.showExitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    try {
                        new Handler().postDelayed(this.pendingRunnable, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ((this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment || this.navigationView.getMenu().findItem
                    (R.id.dietListFragment).isChecked()) && !this.exitAttempted){
                // Four-package group: the first press on the course tab behaves like the first
                // press on home above.
                Log.d("backitem", "inside first");
                this.exitAttempted = true;

                this.pendingRunnable = new Runnable() {
                    public void run() {
                        try {
                            MainActivity.this.showExitDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                try {
                    new Handler().postDelayed(this.pendingRunnable, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.bottomNavigationView.getSelectedItemId() == R.id.articleRead || this.bottomNavigationView.getSelectedItemId() == R.id.communityFragment ||
                    this.bottomNavigationView.getSelectedItemId() == R.id.newHome || this.bottomNavigationView.getSelectedItemId() == R.id.settingsFragment2 ||
                    this.navigationView.getMenu().findItem(R.id.articleRead).isChecked() ||
                    this.navigationView.getMenu().findItem(R.id.communityFragment).isChecked() ||
                    this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                    this.navigationView.getMenu().findItem(R.id.settingsFragment2).isChecked()) {
                // Four-package group: these secondary tabs return to the course tab.
                Log.d("backitem", "inside second");

                this.bottomNavigationView.setSelectedItemId(R.id.dietListFragment);
                this.navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                this.navigator.navigate(R.id.dietListFragment, null);

            } else if (this.bottomNavigationView.getSelectedItemId() != R.id.dietListFragment &&
                    !this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                Log.d("backitem", "inside third");
                super.onBackPressed();

            } else {
                Log.d("backitem", "inside fourth");

                try {
                    showExitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure above, such as a null menu item from findItem, falls back to the default
            // back handling.
            e.printStackTrace();
            Log.d("backitem", "inside catch: " + e.getMessage());
            super.onBackPressed();

        }


    }


    /**
     * Inflates activity_main_fragmented again and rereads is_phone. onCreate's menu selection and
     * setupNavigation are not run again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            this.setContentView(R.layout.activity_main_fragmented);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the base context with the saved languageset (default en) before any resources load, so
     * strings resolve in that language for this activity. It reads preferences from base because
     * this activity's own context is not attached yet.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            String language = base.getSharedPreferences(base.getPackageName(), MODE_PRIVATE).getString("languageset", "en");
            super.attachBaseContext(LocaleContextWrapper.wrap(base, new Locale(language)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds both the bottom bar and the side view chosen in onCreate to the host fragment's
     * NavController, so a tap on either one navigates. It then hides the one not used on this
     * device. It must run after onCreate has assigned both view fields; otherwise the bindings
     * throw and the exception is caught.
     */
    public void setupNavigation() {
        try {
            NavHostFragment navHostFragment = (NavHostFragment)this.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
            NavigationUI.setupWithNavController(this.bottomNavigationView, navHostFragment.getNavController());
            NavigationUI.setupWithNavController(this.navigationView, navHostFragment.getNavController());
            if (this.isPhone) {
                this.navigationView.setVisibility(View.GONE);
            } else {
                this.bottomNavigationView.setVisibility(View.GONE);
                Log.d("fwefwea", "set up navigation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Startup sequence. The theme and locale are set before super.onCreate and setContentView so
     * they apply to this inflation. Later steps depend on order: the navigation views are chosen
     * before menus are trimmed, prefs is assigned before billing starts, AppHelper is created
     * before the network fetches, and deep-link routing runs after navigation is set up. Each step
     * has its own try, so one failure does not stop the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {

            // premiumapp selects the premium theme, which must be applied before super.onCreate to
            // take effect.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false)) {
                setTheme(R.style.Base_Theme_JuneDesignPremium);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String language = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
            Locale myLocale = new Locale(language);
            // English is the resource default, so setLocale runs only for other saved languages.
            if (!language.equals("en")) {
                setLocale(this, myLocale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragmented);

        try {
            String version = "";
            int versionCode;
            PackageManager manager = this.getPackageManager();

            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            version = info.versionName;

            // Skips the update check once onUpdateInfoReceived has recorded this version code.
            // Example: stored 0 with installed 42 runs the check; stored 42 skips it.
            if (getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("updateVersionCode", 0) == versionCode) {

            } else {

                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> onUpdateInfoReceived(versionCode, appUpdateInfo));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // Ad loading starts right after initialization is requested, without waiting for the
            // initialization callback.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            loadInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("notifyreceive", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("notifyreceive", "abc"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The consumable full-app purchase grants premium for 7 days from
            // fullAppConsumablePurchaseDate, parsed as yyyy-MM-dd HH:mm:ss in the default locale.
            // Every launch recomputes it: fewer than 7 whole days since purchase sets
            // ConsumablePremiumFullApp and premiumapp to true, otherwise both become false.
            // Example: 6 days 23 hours gives diffDays 6, still premium; exactly 7 days gives 7,
            // expired. An unparseable date throws, and both flags keep their previous values.
            String purchaseDateVal = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getString("fullAppConsumablePurchaseDate", "");

            if (!purchaseDateVal.equals("")) {

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date purchaseDate = dateFormatter.parse(purchaseDateVal);
                long purchaseTime = (purchaseDate != null) ? purchaseDate.getTime() : 0;

                long diff = System.currentTimeMillis() - purchaseTime;
                // 24 * 60 * 60 * 1000 is 86,400,000 ms per day. Integer division drops the partial
                // day.
                long diffDays = diff / (24 * 60 * 60 * 1000);


                long minutes2 = diff / (1000 * 60);



                if (diffDays < 7) {
                    this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", true).apply();


                    this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("premiumapp", true).apply();

                } else {
                    this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("ConsumablePremiumFullApp", false).apply();


                    this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("premiumapp", false).apply();


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Each scheduler has its own guard (a one-time flag or a date seed), so calling all
            // three on every launch does not stack duplicate jobs.
            scheduleNewPremiumNotification();
            schedulePremiumNotification();
            scheduleStreakNotification();

            // premiumTaken summarizes four purchase flags, including the consumable flag refreshed
            // just above, so it must run after the 7-day check.
            boolean purchase = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) ||
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).
                            getBoolean("sixMonthSubscribed", false) ||
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).
                            getBoolean("ConsumablePremiumFullApp", false);

            if (purchase) {
                this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", true).apply();
            } else {
                this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumTaken", false).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // enterFreeOnboarding marks appOpened true; this code only ever sets it and does not
            // clear it.
            boolean value = getIntent().getBooleanExtra("enterFreeOnboarding", false);
            if (value) {
                this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
            }

            // The two fromEnterPremium extras only add an analytics event with the device language
            // and a source label; they change no stored state.
            value = getIntent().getBooleanExtra("fromEnterPremiumIntro", false);
            if (value) {
                try {

                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Intro");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }

            value = getIntent().getBooleanExtra("fromEnterPremiumHome", false);
            if (value) {
                try {

                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Home");
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Cancels any pending work under these three tags on every launch.
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome");
            WorkManager.getInstance(this).cancelAllWorkByTag("notEnterLastPage");


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            navigator = Navigation.findNavController(this, R.id.main_content_fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("isphone", getResources().getBoolean(R.bool.is_phone) + "");
        // Devices that are not phones get a drawer toggle. It is created without a toolbar, so it
        // is attached only as a drawer listener.
        if (!isPhone) {
            drawerLayout = findViewById(R.id.drawer_layout);

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }

        try {
           int order=0;

            // For the five listed packages, order is always 0; for all others it is a random 0, 1
            // or 2. Users with any purchase flag, and any launch with order 0, get the package's
            // regular menu set; otherwise the premium menu set is used. A non-purchaser in another
            // package therefore sees the premium set on about two launches in three.
            if (this.getPackageName().equals("academy.learn.piano") || this.getPackageName().equals("learn.crafts.diy.arts") ||
                    this.getPackageName().equals("meditate.sleep.relax.app") || this.getPackageName().equals("animedrawing.tutorial.stepbystep") ||
                    this.getPackageName().equals("baby.led.weaning.cookbook")) {
                order = 0;
            } else {
                order = new Random().nextInt(3);
            }

            if ((this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) ||
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) || this.getSharedPreferences(this.getPackageName(),
                    MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false) || order == 0) {
                if (this.getPackageName().equals("academy.learn.piano") || this.getPackageName().equals("learn.crafts.diy.arts") ||
                        this.getPackageName().equals("meditate.sleep.relax.app") || this.getPackageName().equals("animedrawing.tutorial.stepbystep") ) {
                    try {
                        // Each menu set exists as both a bottom bar and a side view; only the one
                        // matching the device type is made visible.
                        this.bottomNavigationView = this.findViewById(R.id.nav_view_athul);
                        this.navigationView = this.findViewById(R.id.navigation_view_athul);
                        if (this.isPhone) {
                            this.bottomNavigationView.setVisibility(View.VISIBLE);
                        } else {
                            this.navigationView.setVisibility(View.VISIBLE);
                        }
                        // The community tab stays only when showNewAndHot was stored as true,
                        // which SplashTask does from an earlier launch's response. A missing value
                        // removes it.
                        if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                            if (this.isPhone) {
                                this.bottomNavigationView.getMenu().removeItem(R.id.communityFragment);
                            } else {
                                this.navigationView.getMenu().removeItem(R.id.communityFragment);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.getPackageName().equals("baby.led.weaning.cookbook")) {
                    this.bottomNavigationView = this.findViewById(R.id.nav_view_baby);
                    this.navigationView = this.findViewById(R.id.navigation_view_baby);
                    if (this.isPhone) {
                        this.bottomNavigationView.setVisibility(View.VISIBLE);
                    } else {
                        this.navigationView.setVisibility(View.VISIBLE);
                    }
                    // In this package's set, the babyLed tab is kept only when the saved language
                    // is English.
                    if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                        if (this.isPhone) {
                            this.bottomNavigationView.getMenu().removeItem(R.id.babyLed);
                        } else {
                            this.navigationView.getMenu().removeItem(R.id.babyLed);
                        }
                    }
                    if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (this.isPhone) {
                            this.bottomNavigationView.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            this.navigationView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }
                    Log.d("fwefwea", "babyled view");
                } else {
                    this.bottomNavigationView = this.findViewById(R.id.nav_view_keto);
                    this.navigationView = this.findViewById(R.id.navigation_view_keto);
                    if (this.isPhone) {
                        this.bottomNavigationView.setVisibility(View.VISIBLE);
                    } else {
                        this.navigationView.setVisibility(View.VISIBLE);
                    }
                    if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (this.isPhone) {
                            this.bottomNavigationView.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            this.navigationView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }

                    Log.d("fwefwea", "keto view");
                }
                try {


                    // The default nav_view or navigation_view is hidden in favour of the set
                    // chosen above, and the community removal is applied again for whichever set
                    // was picked.
                    if (this.isPhone) {
                        this.findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                    if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (this.isPhone) {
                            this.bottomNavigationView.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            this.navigationView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Premium menu set: the regular and default sets are hidden, and no community or
                // language trimming is applied at this step.
                this.bottomNavigationView = this.findViewById(R.id.nav_view_premium);
                this.navigationView = this.findViewById(R.id.navigation_view_premium);
                Log.d("fwefwea", "when premium isPhone: " + this.isPhone);
                if (this.isPhone) {
                    this.bottomNavigationView.setVisibility(View.VISIBLE);
                } else {
                    this.navigationView.setVisibility(View.VISIBLE);
                }
                try {
                    if (this.isPhone) {
                        this.findViewById(R.id.nav_view_keto).setVisibility(View.GONE);
                        this.findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.navigation_view_keto).setVisibility(View.GONE);
                        this.findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Binds navigation only after both view fields above have been assigned.
            setupNavigation();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only three packages keep the search tab; every other package loses it here.
            if (!this.getPackageName().equals("com.ixnonor.beautyvideos") && !this.getPackageName().equals("com.ixnonor.crafts") && !this.getPackageName().equals("com.ixnonor.hairstyles")) {
                if (this.isPhone) {
                    this.bottomNavigationView.getMenu().removeItem(R.id.searchFragment2);
                } else {
                    this.navigationView.getMenu().removeItem(R.id.searchFragment2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The four-package group starts on the course tab and loses newTrackHomeFragment. The
            // separate package starts on babyLed. All others keep the course tab only when
            // courseLangs contains the saved language. Example: courseLangs es with language es
            // keeps it; an empty courseLangs removes it.
            if (this.getPackageName().equals("academy.learn.piano") || this.getPackageName().equals("learn.crafts.diy.arts") ||
                    this.getPackageName().equals("meditate.sleep.relax.app") || this.getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                this.bottomNavigationView.setSelectedItemId(R.id.dietListFragment);
                this.navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                if (this.isPhone) {
                    this.bottomNavigationView.getMenu().removeItem(R.id.newTrackHomeFragment);
                } else {
                    this.navigationView.getMenu().removeItem(R.id.newTrackHomeFragment);
                }
                this.navigator.navigate(R.id.dietListFragment, null);
            } else {

                if (this.getPackageName().equals("baby.led.weaning.cookbook")) {
                    Log.d("fwefwea", "babyled");

                    this.bottomNavigationView.setSelectedItemId(R.id.babyLed);
                    this.navigationView.getMenu().findItem(R.id.babyLed).setChecked(true);
                    this.navigator.navigate(R.id.babyLed, null);

                } else if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("courseLangs", "").contains(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"))) {
                    if (this.isPhone) {
                        this.bottomNavigationView.getMenu().removeItem(R.id.dietListFragment);
                    } else {
                        this.navigationView.getMenu().removeItem(R.id.dietListFragment);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            EventLogger.newLogger(this).logEvent("Reached_Mainactivity");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For any non-English language, or for any package in this list, the search tab is
        // removed. The articleRead tab is removed as well, except for two packages whose saved
        // language is one of the codes listed for them.
        if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("en") || this.getPackageName().equals("com.recipes.cookingvideos") || this.getPackageName().equals("learn.instruments.free")
                || this.getPackageName().equals("rstream.scarf.hijabs") || this.getPackageName().equals("learn.languages.free") || this.getPackageName().equals("songs.music.videos.stream") || this.getPackageName().equals("live.stream.games.esports")
                || this.getPackageName().equals("gameplay.guides.reviews.tips") || this.getPackageName().equals("comics.manga.reviews.toon") || this.getPackageName().equals("manga.comics.music.toon")
                || this.getPackageName().equals("speak.spanish.learning.apps") || this.getPackageName().equals("learn.drawing.tattoos") || this.getPackageName().equals("outfit.planner.ideas.fashion") || this.getPackageName().equals("short.hairstyles.steps")
                || this.getPackageName().equals("diy.recycled.craft.ideas") || this.getPackageName().equals("cocktails.mixed.drinks") || this.getPackageName().equals("com.ixnonor.travel") || this.getPackageName().equals("watch.memes.funny.videos")
                || this.getPackageName().equals("book.summaries.read.novel") || this.getPackageName().equals("draw.anime.girl.ideas") || this.getPackageName().equals("car.racing.videos.bike") || this.getPackageName().equals("learn.draw.princess.step")
                || this.getPackageName().equals("speak.learn.french.apps") || this.getPackageName().equals("guided.meditation.for.work") || this.getPackageName().equals("app.guided.meditation.focus") || this.getPackageName().equals("com.ixnonor.booksummaries")
                || this.getPackageName().equals("speak.learn.korean.apps") || this.getPackageName().equals("ketorecipes.vegetarian") ||
                this.getPackageName().equals("learn.magic.tricks") || this.getPackageName().equals("learn.japanese.language.speak") ||
                this.getPackageName().equals("salad.recipes.weightloss") || this.getPackageName().equals("yoga.weightloss.workout") ||
                this.getPackageName().equals("funny.animal.videos") || this.getPackageName().equals("healthy.recipes.mealplans") ||
                this.getPackageName().equals("jump.rope.training") || this.getPackageName().equals("kitty.funny.cat.videos") ||
                this.getPackageName().equals("dance.weightloss.workout") || this.getPackageName().equals("learn.english.speaking.today") ||
                this.getPackageName().equals("tasty.cake.recipe.book") || this.getPackageName().equals("dance.workouts.cardio.aerobic") ||
                this.getPackageName().equals("low.carb.weightloss.plan") || this.getPackageName().equals("aerobics.workout.weightloss") ||
                this.getPackageName().equals("workout.for.women.female.fitness") || this.getPackageName().equals("com.ixnonor.crockpotrecipes") ||
                this.getPackageName().equals("home.diy.idea") || this.getPackageName().equals("easyworkout.workoutforwomen.homegym.beginnerexercise") ||
                this.getPackageName().equals("summaries.self.help.books") || this.getPackageName().equals("comics.toon.superheros.daily") ||
                this.getPackageName().equals("draw.glow.mandalas") || this.getPackageName().equals("learn.crafts.diy.arts") ||
                this.getPackageName().equals("com.ixnonor.lifehacks")) {
            try {
                if (this.isPhone) {
                    this.bottomNavigationView.getMenu().removeItem(R.id.searchFragment2);
                } else {
                    this.navigationView.getMenu().removeItem(R.id.searchFragment2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (this.isPhone) {
                    switch (this.getPackageName()) {


                        case "com.ixnonor.ketorecipes":
                            if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ru") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("es") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                                this.bottomNavigationView.getMenu().removeItem(R.id.articleRead);
                            }

                            break;
                        case "learn.all.anime.drawing":
                            if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("th") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                                this.bottomNavigationView.getMenu().removeItem(R.id.articleRead);
                            }
                            break;

                        default:


                            this.bottomNavigationView.getMenu().removeItem(R.id.articleRead);
                            break;
                    }
                } else {

                    switch (this.getPackageName()) {
                        case "com.ixnonor.ketorecipes":
                            if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ru") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("es") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                                this.navigationView.getMenu().removeItem(R.id.articleRead);
                            }

                            break;
                        case "learn.all.anime.drawing":
                            if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("ar") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("th") &&
                                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                                this.navigationView.getMenu().removeItem(R.id.articleRead);
                            }
                            break;

                        default:

                            this.navigationView.getMenu().removeItem(R.id.articleRead);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            // The grouping tab stays only when the cached groupingDatas JSON has a home object
            // whose groups array is non-empty. A missing value, a missing key or an empty array
            // each remove it. A JSON parse error leaves it in place.
            if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("groupingDatas", "").equals("")) {
                JSONObject jsonObject = new JSONObject(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("groupingDatas", ""));
                if (jsonObject.has("home")) {
                    JSONObject home = jsonObject.getJSONObject("home");

                    if (home.has("groups")) {
                        JSONArray groups = home.getJSONArray("groups");

                        if (groups.length() > 0) {
                        } else {
                            if (this.isPhone) {
                                this.bottomNavigationView.getMenu().removeItem(R.id.groupingFragment);
                            } else {
                                this.navigationView.getMenu().removeItem(R.id.groupingFragment);
                            }
                        }
                    } else {
                        if (this.isPhone) {
                            this.bottomNavigationView.getMenu().removeItem(R.id.groupingFragment);
                        } else {
                            this.navigationView.getMenu().removeItem(R.id.groupingFragment);
                        }
                    }
                } else {
                    if (this.isPhone) {
                        this.bottomNavigationView.getMenu().removeItem(R.id.groupingFragment);
                    } else {
                        this.navigationView.getMenu().removeItem(R.id.groupingFragment);
                    }
                }
            } else {
                if (this.isPhone) {
                    this.bottomNavigationView.getMenu().removeItem(R.id.groupingFragment);
                } else {
                    this.navigationView.getMenu().removeItem(R.id.groupingFragment);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch with fromCourseSelect opens the course tab.
        if (getIntent().getBooleanExtra("fromCourseSelect", false)) {

            this.bottomNavigationView.setSelectedItemId(R.id.dietListFragment);
            this.navigator.navigate(R.id.dietListFragment, null);
            this.navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
            this.navigator.navigate(R.id.dietListFragment, null);
            Log.d("afawefaw", "inside bottom");

        }

        try {

            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                showOneTimeOffer = true;

            }
            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                showOneTimeOffer = true;

            }

            // appOpenedtime counts onCreate calls, recreations included, and is incremented before
            // the checks below. Example: the first launch stores 1, so the one-time offer block
            // sees 1 < 3. The third stores 3 and skips that block. The launch that stores 2 also
            // skips the launch promotions further down.
            int datas = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0);
            this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putInt("appOpenedtime", (datas + 1)).apply();

            // The one-time offer needs the showOneTimeOffer flag, a connection, introductoryshow
            // already true and no premiumapp.
            if (showOneTimeOffer && isNetworkAvailable(this)
                    && this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)
                    && !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)) {


                Log.d("calendartime", "morning data is "+ this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0)+ " the data : " + getString(R.string.premium_discount));
                // If the one-time purchase flow reports an error, MainActivity is restarted as a
                // fresh task, and this instance finishes either way.
                OneTimePurchaseHelper.ErrorCallback errorCallBacks = new OneTimePurchaseHelper.ErrorCallback() {
                    @Override
                    public void onError(Context context) {
                        try {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };



                // When the purchase helper asks for it, this sets a daily repeating broadcast to
                // sendNotification, starting from the current time. On Android 13 and later it is
                // set only when notification permission has been granted. Reusing the same
                // PendingIntent replaces an earlier alarm instead of adding a second one.
                PremiumOneTime.NotificationListener sendOneTimeNotification = new PremiumOneTime.NotificationListener() {
                    @Override
                    public void onSendNotification() {
                        try {
                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                Calendar calendar = Calendar.getInstance();
                                Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " +calendar.getTime());
                                Intent intent = new Intent(MainActivity.this, sendNotification.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 106, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                // 86,400,000 ms is 24 hours. RTC_WAKEUP alarms fire even while the
                                // device sleeps.
                                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000, pendingIntent);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                try {
                    int appOpenedTime = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0);


                    // Only the launches that store appOpenedtime 1 or 2 start the one-time
                    // purchase flow and open PremiumOneTime. They pass on the notification or
                    // article origin flags.
                    if (appOpenedTime < 3) {
                        Intent intent = new Intent(this, MainActivity.class);
                        PremiumOneTime.NotificationListener listener = sendOneTimeNotification;
                        OneTimePurchaseStarter oneTimePurchase = new OneTimePurchaseStarter();
                        oneTimePurchase.start(this.getPackageName(),listener,this, errorCallBacks);
                        intent = new Intent(this, PremiumOneTime.class);
                        intent.putExtra("packageId","keto.weightloss.diet.plan");
                        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                            intent.putExtra("fromOneTimeNotifiacation",true);
                        }
                        if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                            intent.putExtra("fromOneTimeArticle",true);
                        }
                        startActivity(intent);


                        try {
                            Bundle params = new Bundle();
                            params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(this).logEvent("oneTimeNotificationOpened", params);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Once introductoryshow is true, the static flag stays false for later MainActivity
            // instances in this process, unless a one-time notification or article intent sets it
            // again.
            if (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                showOneTimeOffer = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getPackageName();

        try {
            if (getIntent().hasExtra("link")) {
                this.deepLink = getIntent().getStringExtra("link");

            }
            Log.d("shareitems", this.deepLink + " is link ");

        } catch (Exception e) {
            e.printStackTrace();
        }
        String home = null;
        try {
            if (getIntent().hasExtra("tag")) {
                home = getIntent().getStringExtra("tag");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            // Assigned here, after the steps above that read preferences directly. Billing,
            // checkPurchases, SplashTask and onResume rely on this field.
            this.prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // enablePendingPurchases lets the client accept pending purchases, which
            // handlePurchase answers with an information dialog. Response code 0 is OK; only then
            // are owned purchases and the premium price queried.
            this.billingClient = BillingClient.newBuilder(MainActivity.this).enablePendingPurchases().setListener(MainActivity.this).build();
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        try {
                            checkPurchases();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            queryProductDetails();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            createNotificationChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Tracker tracker = null;
        try {
            AnalyticsApplication application = (AnalyticsApplication) this.getApplication();
            tracker = application.getTracker();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // AppHelper needs the tracker and analytics instance gathered just above. An existing
            // instance is kept.
            if (this.appHelper == null) {
                this.appHelper = new AppHelper(this, tracker, firebaseAnalytics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            this.appHelper.initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Runs after AppHelper is initialized, because the request URL includes AppHelper's
            // query parameters.
            fetchAppLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isNetworkAvailable(this)) {
                // When a cached course list exists, it is refreshed at most once per calendar day,
                // using CourseVisibleSeed. With no cache, it is fetched on every online launch
                // until a response has been stored.
                if (!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("courseVisibility", "").equals("")) {
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat ddf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    final String format = ddf.format(currentTime);

                    String streakSeed = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("CourseVisibleSeed", "");
                    if (!streakSeed.equals(format)) {
                        this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putString("CourseVisibleSeed", format).apply();
                        fetchCourseVisibility();
                    }
                } else {
                    fetchCourseVisibility();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isNetworkAvailable(this) && this.getPackageName().equals("learn.dance.move.step")) {
                fetchAerobicLanguages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Topic subscriptions run once per install, guarded by subscribed. They cover the
            // general topics, a package_language topic recorded in subscribedTopic, a country
            // topic and AppHelper.topicKey; the bare package topic is unsubscribed. Example:
            // package p with language de subscribes p_de.
            if (!this.prefs.getBoolean("subscribed", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic("apppromotion");
                FirebaseMessaging.getInstance().subscribeToTopic(this.getPackageName() + "_" + this.prefs.getString("languageset", "en"));
                this.prefs.edit().putString("subscribedTopic", this.getPackageName() + "_" + this.prefs.getString("languageset", "en")).apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic(this.getPackageName());
                String machineChecker = "sim_" + AppHelper.country;
                FirebaseMessaging.getInstance().subscribeToTopic(machineChecker);

                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("subscribed", true);
                editor.apply();

                FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(AppHelper.topicKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Runs in addition to the call from the billing setup callback.
            checkPurchases();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppHelper.trackEvent("Main Activity", "started", "", true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fromHome = getIntent().getStringExtra("home");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {


            // Routing is by substring, tested in order, and the first match wins. Each handled
            // case logs its own analytics event with the saved language.
            if (this.deepLink != null && this.deepLink.contains("/articles")) {
                this.openArticle("", true);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlesOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.deepLink != null && this.deepLink.contains("/courses/")) {
                // The course tab opens only when courseLangs contains the saved language;
                // otherwise the link falls back to the home tab.
                if (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("courseLangs", "").contains(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"))) {
                    this.bottomNavigationView.setSelectedItemId(R.id.dietListFragment);
                    this.navigationView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    this.navigator.navigate(R.id.dietListFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCourseOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    this.bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                    this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    this.navigator.navigate(R.id.newTrackHomeFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (this.deepLink != null && this.deepLink.contains("/homePage")) {

                this.bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                this.navigationView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                this.navigator.navigate(R.id.newTrackHomeFragment, null);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationHomePageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.deepLink != null && this.deepLink.contains("/PageArticle")) {
                this.bottomNavigationView.setSelectedItemId(R.id.articleRead);
                this.navigationView.getMenu().findItem(R.id.articleRead).setChecked(true);
                this.navigator.navigate(R.id.articleRead, null);

                try {
                    Bundle params = new Bundle();
                    params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticlPageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.deepLink != null && this.deepLink.contains("/fullAppConsumable")) {
                this.showPremiumDialog();

                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("fullAppConsumableDeeplink", params);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (this.deepLink != null && this.deepLink.contains("/article/")) {
                String articleId = "";
                try {
                    // Everything after the first article/ becomes the id. Example: .../article/123
                    // gives 123. A link ending in article/ makes [1] throw; the exception is
                    // caught, and the article view opens with an empty id.
                    articleId = this.deepLink.split("article/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (articleId != null && !articleId.isEmpty()) {

                    this.openArticle(articleId, true);
                } else {
                    this.openArticle("", true);
                }

                try {
                    Bundle params = new Bundle();
                    params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationArticleOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.deepLink != null && this.deepLink.contains("/hotAndNew")) {
                try {

                    Intent intent = new Intent(this, CommunityActivity.class);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.deepLink != null && !this.deepLink.isEmpty() && this.deepLink.contains("deeplink.example")) {
                String tagVal = "";
                String category = "";
                String videoCode = "";

                if (this.deepLink.contains("/tags")) {
                    tagVal = this.deepLink.split("/tags/")[1];
                    tagVal = URLDecoder.decode(tagVal);
                    this.openCategory(tagVal, tagVal, true, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationTagsOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.deepLink.contains("/category")) {
                    category = this.deepLink.split("/category/")[1];
                    category = URLDecoder.decode(category);
                    this.openCategory(category, category, false, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationCategoryOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.deepLink.contains("/video")) {
                    videoCode = this.deepLink.split("/video/")[1];
                    videoCode = URLDecoder.decode(videoCode);

                    try {
                        // Only the code is set on the item, so the title and channel extras carry
                        // whatever BannerItem returns for unset fields.
                        BannerItem item = new BannerItem();
                        item.setCode(videoCode);
                        Intent openOfferWall = new Intent(this, SecondMainActivity.class);
                        openOfferWall.putExtra("playerfragment", true);
                        openOfferWall.putExtra("code", item.getCode());
                        openOfferWall.putExtra("title", item.getTitle());
                        openOfferWall.putExtra("channel", item.getChannelName());
                        this.startActivity(openOfferWall);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    this.handleDeepLink(this.deepLink, "", this);

                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else if (this.deepLink != null && this.deepLink.contains("http://links.example/openurl2/")) {

                // links.example openurl2 links are passed to handleDeepLink, which rewrites the
                // prefix first.
                this.handleDeepLink(this.deepLink, "", this);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A fragment extra of webview, as set by handleDeepLink's web view routes, opens the
            // web view with the args bundle passed along.
            if ("webview".equals(getIntent().getStringExtra("fragment"))) {
                this.navigator.navigate(R.id.webViewFragment, getIntent().getBundleExtra("args"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("total_appload", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("total_appload", 1) + "");

            // Launch promotions run only for plain launches: not from the one-time notification,
            // not the launch that stores appOpenedtime 2, and without a deep link. Non-purchasers
            // whose total_appload is a multiple of three, with showSevenDayFullAppConsumable not
            // turned off, get the seven-day dialog. Everyone else gets at most one SplashTask per
            // process, and only while a home tab is selected. Example: total_appload 6 gives the
            // dialog; the default 1 gives the splash path.
            if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)
                    && this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) != 2
                    && (this.deepLink == null || this.deepLink.isEmpty())) {
                if ((!this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) &&
                        !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                        && !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
                        && !this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)) && (
                        (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE
                        ).getInt("total_appload", 1) % 3 == 0) &&
                                this.getSharedPreferences(this.getPackageName(),
                                        MODE_PRIVATE).getBoolean("showSevenDayFullAppConsumable", true))) {


                    try {
                        Bundle params = new Bundle();
                        params.putString("language", this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("fullAppPopupShowed", params);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    showPremiumDialog();
                } else {
                    try {

                        switch (this.getPackageName()) {

                            case "academy.learn.piano":
                            case "learn.crafts.diy.arts":
                            case "meditate.sleep.relax.app":
                            case "animedrawing.tutorial.stepbystep":
                                // Each package group has its own home tabs, which match the tabs
                                // that SplashTask rechecks before showing the dialog.
                                if (!splashRequested) {
                                    if (this.bottomNavigationView.getSelectedItemId() == R.id.newHome ||
                                            this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment ||
                                            this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                                            this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) {

                                        new SplashTask().execute();
                                        splashRequested = true;

                                    }

                                }
                                break;
                            case "baby.led.weaning.cookbook":
                                if (!splashRequested) {
                                    if (this.bottomNavigationView.getSelectedItemId() == R.id.newHome
                                            || this.bottomNavigationView.getSelectedItemId() == R.id.babyLed || this.navigationView.getMenu().findItem(R.id.newHome)
                                            .isChecked() || this.navigationView.getMenu().findItem(R.id.babyLed).isChecked()) {

                                        new SplashTask().execute();
                                        splashRequested = true;

                                    }

                                }
                                break;

                            default:
                                if (!splashRequested) {
                                    if (this.bottomNavigationView.getSelectedItemId() == R.id.newHome ||
                                            this.navigationView.getMenu().findItem(R.id.newHome).isChecked()) {

                                        new SplashTask().execute();
                                        splashRequested = true;

                                    }

                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Log.d("notshowingsplash", "true " + this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fromCardView = "";
            if (getIntent().getStringExtra("fromCardView") != null) {
                fromCardView = getIntent().getStringExtra("fromCardView");
            }
            // The premium onboarding page opens for non-purchasers on even launch counts above 2
            // (4, 6 and so on), or whenever the launch carries fromCardView fromCardNotifyPremium.
            // /PageArticle links are excluded. Example: counts 3 and 2 skip it, and count 4 opens
            // it.
            if (((this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 && this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0)|| fromCardView.equals("fromCardNotifyPremium"))  &&
                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("purchased", false) &&
                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                    !this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) &&
                    !this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false) &&
                    !this.deepLink.contains("/PageArticle")) {
                // Three-way split: 0 and 1 select named sources, and 2 selects the default
                // fromCardView label. The chosen label is stored in PremiumBuyFrom and passed as
                // the fromCardView extra.
                int fromCardViewAbTest = new Random().nextInt(3);
                Intent intent = new Intent(this, OnBoardingMainActivity.class);
                if (fromCardViewAbTest == 0) {
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromCorvin").apply();
                    intent.putExtra("fromCardView", "fromCardCorvin");
                } else if (fromCardViewAbTest == 1) {
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                    intent.putExtra("fromCardView", "fromCardNotifyPremium");
                } else {
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();
                    intent.putExtra("fromCardView", "fromCardView");
                }
                this.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases AppHelper's database and resets the static ListState.page to 1 before the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        try {
            this.appHelper.database.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ListState.page = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    /**
     * Marks the activity paused, so a splash image that finishes loading now does not show its
     * dialog, and dismisses any splash already on screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            isPaused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most steps run before super.onResume. It offers a streak reward once per streakIncreased
     * flag, rereads is_phone, moves an onBoardingMainActivity selection back to newHome, opens the
     * premium page once when showPremium is set and clears isPaused. After super.onResume, it
     * resumes an in-progress update.
     */
    @Override
    protected void onResume() {
        try {
            if (!this.getPackageName().equals("academy.learn.piano") && !this.getPackageName().equals("learn.crafts.diy.arts") &&
                    !this.getPackageName().equals("meditate.sleep.relax.app") && !this.getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                // streakIncreased is cleared before the count is checked, so each increase is
                // checked at most once, milestone or not.
                if (this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getBoolean("streakIncreased", false)) {
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit().putBoolean("streakIncreased", false).apply();
                    int videoCount = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getInt("VideoStreakCount", 0);

                    // Milestone counts map by position to a title and an image name. Example:
                    // VideoStreakCount 5 is index 3, giving the fourth title and reward code
                    // 4.png. A count of 4 is not listed and shows nothing.
                    List<Integer> count = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
                    if (count.contains(videoCount)) {

                        int index = count.indexOf(videoCount);
                        List<String> titles = Arrays.asList("Radiant Beginnings", "Joyful Success Duet",
                                "Triumphant Harmony", "Ascending Bliss",
                                "Lucky Streak Symphony", "Perfect Ten Euphoria",
                                "Marvelous Month Milestone", "Fortune Flourish Fiesta",
                                "Endurance Odyssey of Joy", "Quarter Quest Jubilation",
                                "Century of Cheerful Dedication", "Half-Year Heroic Highs",
                                "Tenacious Trail of Happiness", "Triple Century Jubilance",
                                "Yearlong Victory Voyage");
                        String rewardCode = (index + 1) + ".png";

                        Dialog rewardAchieveDialog = new RewardAchieveDialog(this, this, titles.get(index), videoCount, rewardCode);
                        rewardAchieveDialog.create();
                        rewardAchieveDialog.show();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the onBoardingMainActivity item is selected when the activity resumes, the
            // selection and destination are moved back to newHome.
            if (this.navigationView.getMenu().findItem(R.id.onBoardingMainActivity) != null && (this.bottomNavigationView.getSelectedItemId() == R.id.onBoardingMainActivity || this.navigationView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                this.bottomNavigationView.setSelectedItemId(R.id.newHome);
                this.navigationView.getMenu().findItem(R.id.newHome).setChecked(true);
                this.navigator.navigate(R.id.newHome, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // showPremium is a one-shot request: it is cleared before the page opens, so it fires
            // once per time it is set.
            if (this.prefs.getBoolean("showPremium", false)) {
                this.prefs.edit().putBoolean("showPremium", false).apply();
                openPremiumPage(AppHelper.premiumProductId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        try {
            if (appUpdateManager != null) {

                // The update-info query repeats on each resume so an interrupted immediate update
                // can continue.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> resumeUpdateIfInProgress(appUpdateInfo));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Billing client callback for purchases made or updated while connected. Response code 0 (OK)
     * with a non-null list sends each purchase to handlePurchase; cancellations and errors are
     * ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {

                    handlePurchase(purchase);
                }
            } else {
                billingResult.getResponseCode();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Sets AppHelper.premiumProductId from lifeTime_premiumId, or a built-in default, and asks for
     * its one-time offer details. For the matching product, it stores the formatted price in
     * AppHelper.premiumPrice and in monthlyPrice, and the price in micros (millionths of the
     * currency unit) in premiumPriceMicros and in price_macro. Example: a price of 4.99 arrives as
     * 4990000 micros.
     */
    public void queryProductDetails() {
        try {
            AppHelper.premiumProductId = this.prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");

            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(AppHelper.premiumProductId)
                            .setProductType("inapp")
                            .build());

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            if (billingClient != null) {
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                         List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == 0) {

                            for (ProductDetails productDetails : productDetailsList) {
                                // Products without one-time offer details, such as subscriptions,
                                // are skipped.
                                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                    String productId = productDetails.getProductId();
                                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    String value = String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                    if (productId.equals(AppHelper.premiumProductId)) {
                                        AppHelper.premiumPrice = price;

                                        MainActivity.this.prefs.edit().putString("monthlyPrice", price).apply();

                                        AppHelper.premiumPriceMicros = value;

                                        MainActivity.this.prefs.edit().putString("price_macro", value).apply();
                                    }

                                }

                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges each unacknowledged PURCHASED purchase, then classifies it by its first product
     * id. Branch order matters: an id containing premium but not article takes the premium branch,
     * even if it also contains unlockappfull. Article ids show an unlock dialog and do not set
     * premium. unlockappfull ids lead to onboarding. Every non-empty, non-article id then sets
     * premium and logs the purchase. PENDING purchases only get an explanatory dialog and are not
     * acknowledged.
     */
    void handlePurchase(Purchase purchase) {


        try {

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                // Google Play refunds in-app purchases that stay unacknowledged for three days, so
                // each completed purchase is acknowledged here.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }


                String purchaseSku = purchase.getProducts().get(0);


                if (purchaseSku != null && purchaseSku.contains("premium") && !purchaseSku.contains("article")) {

                    try {
                        // The welcome dialog appears only the first time premium is detected in
                        // this process. Confirming stores premiumapp and restarts MainActivity.
                        if (!AppHelper.isPremium) {
                            AppHelper.isPremium = true;
                            new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.welcome_premium).setMessage(R.string.welcome_premium_message).setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        AppHelper.isPremium = true;

                                        MainActivity.this.prefs.edit().putBoolean("premiumapp", true).apply();
                                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("target", "none");
                                        MainActivity.this.finish();
                                        MainActivity.this.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }


                                }
                            }).create().show();

                        }
                        AppHelper.isPremium = true;

                        prefs.edit().putBoolean("premiumapp", true).apply();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (purchaseSku != null && purchaseSku.contains("article")) {
                    // Confirming restarts at SplashScreen with the link extra set to the
                    // /PageArticle value, which MainActivity.onCreate routes to the articleRead
                    // tab.
                    AlertDialog alertDialog2 = new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.congrats).setMessage(getString(R.string.all_articles_unlocked)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("target", "none");
                                intent.putExtra("link", "deeplink.example/PageArticle");

                                MainActivity.this.finish();
                                MainActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    }).create();
                    alertDialog2.show();

                } else if (purchaseSku != null && purchaseSku.contains("unlockappfull")) {
                    // Confirming opens OnBoardingMainActivity as a new task and finishes this
                    // instance.
                    AlertDialog alertDialog2 = new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.welcome_premium).setMessage(getString(R.string.welcome_premium_message)).setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("target", "none");

                                MainActivity.this.finish();
                                MainActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                        }
                    }).create();
                    alertDialog2.show();

                }

                // Applies to every non-article id, whichever dialog branch above ran, so premium
                // is stored even for ids matching none of them.
                if (purchaseSku != null && !purchaseSku.isEmpty() && !purchaseSku.contains("article")) {
                    try {
                        AppHelper.isPremium = true;

                        prefs.edit().putBoolean("premiumapp", true).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        AppHelper.trackEvent("Premium purchased", AppHelper.country, "PREMIUM", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

                // A pending purchase only shows this information dialog. It becomes PURCHASED in a
                // later onPurchasesUpdated or checkPurchases call.
                new AlertDialog.Builder(this).setCancelable(false).setTitle("Sorry, Your purchase is still pending").setMessage("Please complete the steps mentioned by Google Play or wait for some time, Your purchase will get activated once its marked as complete by Google play. Please contact Google Play team for further support.").setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Loads a promotional dialog from the server and shows it on the home screens
    public class SplashTask extends AsyncTask<Void, Void, Void> {
        String message = "";
        String type = "";
        String urlTarget = "";
        String inAppTarget = "";
        String imageUrl = "";
        String buttonText = "";
        /**
         * Set only when the chosen promotion is new or unlimited. onPostExecute stops before
         * building the dialog while it is false.
         */
        Boolean showDialog = false;
        /**
         * Built in doInBackground and read in onPostExecute. AsyncTask makes values written in the
         * background step visible to the post-execute step.
         */
        String splashUrl;
        String flag;

        SplashTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Only builds the request URL: AppHelper's query parameters plus apppage=home, and pass=1
         * on the very first launch. firstAppLaunch is then stored as false, so later launches omit
         * it. The request itself is made in onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {


            try {


                splashUrl = "https://splash.example/splash.php" + appHelper.getUrlParams(getApplicationContext());
                splashUrl += "&apppage=home";
                if (prefs.getBoolean("firstAppLaunch", true)) {
                    splashUrl += "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }


            } catch (Exception ex) {
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {

                Log.e("notshowingsplash", "url : " + splashUrl);
                Log.e("showads splash", "url : " + splashUrl);


                // Posts to the splash endpoint with a bolton body field taken from the colour
                // string and a 60 s timeout, then reads the JSON response in the callback.
                Ion.with(MainActivity.this.getApplicationContext()).load(splashUrl).setTimeout(60000)
                        .setBodyParameter("bolton", MainActivity.this.getString(R.string.colour)).asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception error, JsonObject result) {

                                try {
                                    Log.e("splash_url", "result : " + result);
                                    JsonObject splash = null;


                                    try {
                                        // Picks the first entry of splashes whose message is not
                                        // yet in the messageSplash history, or whose unlimited
                                        // field is the string true. Example: history "empty |
                                        // Sale" skips an entry with message Sale unless unlimited
                                        // is true. If no entry qualifies, splash stays null and
                                        // nothing is shown.
                                        JsonArray splashes = result.getAsJsonArray("splashes");
                                        String splashMessage;
                                        for (int i = 0; i < splashes.size(); i++) {
                                            try {
                                                splashMessage = splashes.get(i).getAsJsonObject().get("message").getAsString();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                splashMessage = null;
                                            }
                                            String splashUnlimitedValue = null;
                                            try {
                                                splashUnlimitedValue = splashes.get(i).getAsJsonObject().get("unlimited").getAsString();
                                            } catch (Exception ex) {
                                            }
                                            if (!MainActivity.this.prefs.getString("messageSplash", "empty").contains(splashMessage) || (splashUnlimitedValue != null && splashUnlimitedValue.equals("true"))) {
                                                splash = splashes.get(i).getAsJsonObject();
                                                break;
                                            }


                                        }


                                    } catch (Exception e2) {

                                        try {
                                            e2.printStackTrace();
                                        } catch (Exception ex) {
                                        }
                                        // Reached when splashes is missing, or when an entry lacks
                                        // a message so contains(null) throws. The single splash
                                        // object is used instead. A null result fails here too,
                                        // and the outer catch ends the callback without a dialog.
                                        splash = result.getAsJsonObject("splash");
                                    }


                                    if (splash != null) {

                                        try {
                                            // message, image, button and type must all be present.
                                            // A missing one throws, which also skips the remote
                                            // flag updates below; the steps after the catch
                                            // continue with whatever fields were read.
                                            SplashTask.this.message = splash.get("message").getAsString();
                                            SplashTask.this.imageUrl = splash.get("image").getAsString();
                                            SplashTask.this.buttonText = splash.get("button").getAsString();
                                            SplashTask.this.flag = "0";
                                            SplashTask.this.type = splash.get("type").getAsString();

                                            try {
                                                JSONObject jsonObject = new JSONObject(result.toString());

                                                boolean show = false;
                                                if (jsonObject.has("showAds")) {
                                                    show = jsonObject.getBoolean("showAds");
                                                }

                                                // showAds comes from the response, false when
                                                // absent, and is forced false after a remove-ads
                                                // purchase. openCategory reads it to decide on
                                                // interstitials.
                                                MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", show).apply();
                                                if (MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).getBoolean("removeAdsPurchased", false)) {

                                                    MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).edit().putBoolean("showAds", false).apply();
                                                }

                                                Log.d("remoteCon", "3 showads: " + show);
                                            } catch (Exception ex) {
                                                try {
                                                    ex.printStackTrace();
                                                } catch (Exception ex2) {

                                                }

                                            }

                                            try {
                                                JSONObject jsonObject = new JSONObject(result.toString());

                                                boolean show = false;
                                                // showAssistant defaults to false when the response
                                                // lacks it.
                                                if (jsonObject.has("showAssistant")) {
                                                    show = jsonObject.getBoolean("showAssistant");
                                                }

                                                MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).edit().putBoolean("showAssistant", show).apply();


                                                Log.d("remoteCon", "3 showAssistant: " + show);
                                            } catch (Exception ex) {
                                                try {
                                                    ex.printStackTrace();
                                                } catch (Exception ex2) {

                                                }

                                            }

                                            try {
                                                JSONObject jsonObject = new JSONObject(result.toString());

                                                boolean show = true;
                                                // showNewAndHot defaults to true when absent here,
                                                // while onCreate reads a missing stored value as
                                                // false. The community tab therefore appears only
                                                // after a response has been stored, starting with
                                                // the next launch.
                                                if (jsonObject.has("showNewAndHot")) {
                                                    show = jsonObject.getBoolean("showNewAndHot");
                                                }

                                                MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), MODE_PRIVATE).edit().putBoolean("showNewAndHot", show).apply();


                                                Log.d("remoteCon", "3 showNewAndHot: " + show);
                                            } catch (Exception ex) {
                                                try {
                                                    ex.printStackTrace();
                                                } catch (Exception ex2) {

                                                }

                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                        try {
                                            // Rewrites the links.example prefix in type to the app
                                            // host string, the same rewrite handleDeepLink
                                            // applies.
                                            if (SplashTask.this.type.contains("http://links.example/")) {
                                                SplashTask.this.type = SplashTask.this.type.replace("http://links.example/", "deeplink.example");
                                            }
                                        } catch (Exception ex) {
                                            try {
                                                ex.printStackTrace();
                                            } catch (Exception ex2) {

                                            }

                                        }


                                        try {
                                            // For url types the target comes from url, and for
                                            // inapp types from fragment. unlimited is read for any
                                            // non-empty type and falls back to false when absent.
                                            // A missing url or fragment field ends the callback
                                            // here with no dialog.
                                            if (SplashTask.this.type != null && !SplashTask.this.type.equals("null") && !SplashTask.this.type.isEmpty()) {
                                                if (SplashTask.this.type.toLowerCase().equals("url")) {
                                                    SplashTask.this.urlTarget = splash.get("url").getAsString();

                                                } else if (SplashTask.this.type.toLowerCase().equals("inapp")) {
                                                    SplashTask.this.inAppTarget = splash.get("fragment").getAsString();

                                                }

                                                try {
                                                    MainActivity.this.splashUnlimited = splash.get("unlimited").getAsString();
                                                } catch (Exception e1) {
                                                    MainActivity.this.splashUnlimited = "false";
                                                }

                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            return;
                                        }

                                        try {
                                            // Same seen-or-unlimited rule as the selection loop,
                                            // now using the stored splashUnlimited field.
                                            if (!MainActivity.this.prefs.getString("messageSplash", "empty").contains(SplashTask.this.message) || (MainActivity.this.splashUnlimited != null && MainActivity.this.splashUnlimited.equals("true"))) {


                                                SplashTask.this.showDialog = true;
                                            }
                                        } catch (Exception ex) {
                                            try {
                                                ex.printStackTrace();
                                            } catch (Exception ex3) {
                                            }
                                        }
                                        try {

                                            if (!showDialog) {
                                                return;
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                            return;
                                        }
                                        try {
                                            // The dialog is built now but shown only from the
                                            // image callback below.
                                            splashDialog = new Dialog(MainActivity.this);
                                            try {
                                                splashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                            } catch (Exception e2) {

                                                try {

                                                    e2.printStackTrace();
                                                } catch (Exception ex) {
                                                }


                                            }

                                            splashDialog.setCancelable(true);
                                            try {
                                                splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                            } catch (Exception e2) {

                                                try {

                                                    e2.printStackTrace();
                                                } catch (Exception ex) {
                                                }


                                            }


                                            splashDialog.setContentView(R.layout.flash_dialog_new);
                                            ImageView flashButton = (ImageView) splashDialog.findViewById(R.id.flashButton);
                                            ImageView imageFlash = (ImageView) splashDialog.findViewById(R.id.imageFlash);
                                            TextView textFlash = (TextView) splashDialog.findViewById(R.id.textFlash);

                                            TextView buttonText = (TextView) splashDialog.findViewById(R.id.buttonText);
                                            ImageView flashClose = (ImageView) splashDialog.findViewById(R.id.flashClose);

                                            Typeface Roboto_Regular = Typeface.createFromAsset(MainActivity.this.getAssets(),
                                                    "Roboto-Regular.ttf");

                                            textFlash.setTypeface(Roboto_Regular);
                                            textFlash.setText(SplashTask.this.message);
                                            buttonText.setText(SplashTask.this.buttonText);

                                            try {
                                                buttonText.setTypeface(MainActivity.this.getRegularTypeface(MainActivity.this.getApplicationContext()));
                                                textFlash.setTypeface(MainActivity.this.getRegularTypeface(MainActivity.this.getApplicationContext()));
                                            } catch (Exception e2) {


                                                try {

                                                    e2.printStackTrace();
                                                } catch (Exception ex) {
                                                }

                                            }
                                            try {
                                                imageFlash.setClipToOutline(true);
                                            } catch (Exception e2) {

                                                try {
                                                    e2.printStackTrace();
                                                } catch (Exception ex) {
                                                }
                                            }


                                            Log.e("splash_url", "resourse start image: " + SplashTask.this.imageUrl);
                                            // The dialog is shown only after the image loads, and
                                            // only if a home tab is still selected and the
                                            // activity is not paused. The home tabs differ per
                                            // package group, exactly as in onCreate's splash
                                            // check. If the image fails to load, the dialog stays
                                            // unshown.
                                            Picasso.get().load(SplashTask.this.imageUrl).into(imageFlash, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    try {
                                                        Log.e("splash_url", "resourse ready");
                                                        if (MainActivity.this.getPackageName().equals("academy.learn.piano") || MainActivity.this.getPackageName().equals("learn.crafts.diy.arts") ||
                                                                MainActivity.this.getPackageName().equals("meditate.sleep.relax.app") || MainActivity.this.getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                                                            if ((MainActivity.this.bottomNavigationView.getSelectedItemId() == R.id.newHome ||
                                                                    MainActivity.this.bottomNavigationView.getSelectedItemId() == R.id.dietListFragment || MainActivity.this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                                                                    MainActivity.this.navigationView.getMenu().findItem(R.id.dietListFragment).isChecked()) && !isPaused) {

                                                                MainActivity.this.splashDialog.show();
                                                            }
                                                        } else if (MainActivity.this.getPackageName().equals("baby.led.weaning.cookbook")) {
                                                            if ((MainActivity.this.bottomNavigationView.getSelectedItemId() == R.id.newHome ||
                                                                    MainActivity.this.bottomNavigationView.getSelectedItemId() == R.id.babyLed || MainActivity.this.navigationView.getMenu().findItem(R.id.newHome).isChecked() ||
                                                                    MainActivity.this.navigationView.getMenu().findItem(R.id.babyLed).isChecked()) && !isPaused) {

                                                                MainActivity.this.splashDialog.show();
                                                            }
                                                        } else if ((MainActivity.this.bottomNavigationView.getSelectedItemId() == R.id.newHome ||
                                                                MainActivity.this.navigationView.getMenu().findItem(R.id.newHome).isChecked()) && !isPaused) {

                                                            MainActivity.this.splashDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        AppHelper.trackEvent("Splash dialog shown", SplashTask.this.message, "AppVersion: " + appHelper.appVersion, false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Log.e("splash_url", "resourse failed");

                                                }
                                            });
                                            Log.e("splash_url", "resourse end after image ");

                                            // Closing cancels without recording the message, so
                                            // the same promotion can be chosen again on a later
                                            // launch.
                                            flashClose.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    try {
                                                        splashDialog.cancel();
                                                    } catch (Exception e2) {


                                                        try {

                                                            e2.printStackTrace();
                                                        } catch (Exception ex) {
                                                        }

                                                    }
                                                    try {
                                                        AppHelper.trackEvent("Splash dialog Cancelled", SplashTask.this.message, "AppVersion: " + appHelper.appVersion, false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            });
                                            // Tapping the image or the button marks the promotion
                                            // as seen, then acts on type. display just closes. url
                                            // sends app-host targets through handleDeepLink and
                                            // also opens any non-empty target with ACTION_VIEW.
                                            // inapp rewrites a second custom scheme prefix and
                                            // handles app-host targets in-app. Other types leave
                                            // the dialog open.
                                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    try {
                                                        // Example: history "empty" with message Sale becomes
                                                        // "empty | Sale", which the contains checks above
                                                        // then match.
                                                        MainActivity.this.prefs.edit().putString("messageSplash", MainActivity.this.prefs.getString("messageSplash", "empty") + " | " + SplashTask.this.message).apply();
                                                    } catch (Exception ex) {
                                                        try {

                                                            ex.printStackTrace();
                                                        } catch (Exception ex2) {
                                                        }

                                                    }
                                                    try {
                                                        try {
                                                            AppHelper.trackEvent("Splash dialog clicked", SplashTask.this.message, "AppVersion: " + appHelper.appVersion, false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (SplashTask.this.type != null && !SplashTask.this.type.equals("null") && !SplashTask.this.type.isEmpty()) {
                                                            if (SplashTask.this.type.toLowerCase().equals("display")) {

                                                                try {

                                                                    MainActivity.this.splashDialog.cancel();
                                                                } catch (Exception e2) {

                                                                    try {

                                                                        e2.printStackTrace();
                                                                    } catch (Exception ex) {
                                                                    }

                                                                }
                                                            } else if (SplashTask.this.type.toLowerCase().equals("url")) {

                                                                if (SplashTask.this.urlTarget != null && SplashTask.this.urlTarget.contains("deeplink.example")) {
                                                                    MainActivity.this.handleDeepLink(SplashTask.this.urlTarget, "", MainActivity.this);

                                                                }
                                                                if (SplashTask.this.urlTarget != null && !SplashTask.this.urlTarget.isEmpty()) {
                                                                    try {


                                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                        intent.setData(Uri.parse(SplashTask.this.urlTarget));
                                                                        MainActivity.this.startActivity(intent);
                                                                    } catch (Exception e) {

                                                                        try {
                                                                            e.printStackTrace();
                                                                        } catch (Exception ex) {
                                                                        }

                                                                    }
                                                                }


                                                                try {
                                                                    MainActivity.this.splashDialog.cancel();
                                                                } catch (Exception e2) {


                                                                    try {

                                                                        e2.printStackTrace();
                                                                    } catch (Exception ex) {
                                                                    }

                                                                }
                                                            } else if (SplashTask.this.type.toLowerCase().equals("inapp")) {
                                                                if (SplashTask.this.inAppTarget != null && !SplashTask.this.inAppTarget.isEmpty()) {
                                                                    if (SplashTask.this.inAppTarget.contains("instacam://app")) {
                                                                        SplashTask.this.inAppTarget = SplashTask.this.inAppTarget.replace("instacam://app", "deeplink.example");
                                                                    }
                                                                    if (SplashTask.this.inAppTarget.contains("deeplink.example")) {
                                                                        MainActivity.this.handleDeepLink(SplashTask.this.inAppTarget, "", MainActivity.this);

                                                                    }

                                                                    try {
                                                                        MainActivity.this.splashDialog.cancel();
                                                                    } catch (Exception e2) {


                                                                        try {

                                                                            e2.printStackTrace();
                                                                        } catch (Exception ex) {
                                                                        }

                                                                    }
                                                                } else {
                                                                    try {
                                                                        MainActivity.this.splashDialog.cancel();
                                                                    } catch (Exception e2) {


                                                                        try {

                                                                            e2.printStackTrace();
                                                                        } catch (Exception ex) {
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };

                                            // Both the button and the image share one listener, so
                                            // either tap records the promotion and runs the same
                                            // action.
                                            flashButton.setOnClickListener(onClickListener);
                                            imageFlash.setOnClickListener(onClickListener);

                                        } catch (Exception e2) {
                                            Log.e("splash_url", "resourse error: " + e2.getMessage());
                                            try {

                                                e2.printStackTrace();
                                            } catch (Exception ex) {
                                            }

                                        }
                                    }
                                }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                            }
                        });


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

package helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.guided.meditation.focus.R;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * What every screen shares: the HTTP client, the app and device parameters sent with each request,
 * the local store, the event log and the state of the running app. Cheap to build, so a screen
 * makes its own when its host has none.
 */
public class AppHelper {
    public static int versionCode;
    public static boolean isPremium;
    public static String country = "";
    public static String premiumProductId = "";
    public static String premiumPrice = "";
    public static String premiumPriceMicros = "";
    public static String defaultTitle = "";
    public static String topicKey;
    /** "t" lays the lists out as a two-column grid. */
    public static String layoutType;
    /** Labels sent with the events of the home and video screens, and of the article screens. */
    public static String tracker;
    public static String category;

    private static AsyncHttpClient httpClient;
    private static FirebaseAnalytics analytics;

    public final AppDatabase database;
    public String language;
    public String appVersion = "";
    private final Context context;

    public AppHelper(Activity activity, Tracker tracker, FirebaseAnalytics firebaseAnalytics) {
        context = activity.getApplicationContext();
        if (firebaseAnalytics != null) {
            analytics = firebaseAnalytics;
        }
        database = new AppDatabase(context);
        language = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
        defaultTitle = context.getString(R.string.app_name);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start-up work of the main screen: the user's country and the language's message topic.
     */
    public void initialize() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephony == null ? null : telephony.getSimCountryIso();
        country = (sim == null || sim.isEmpty() ? Locale.getDefault().getCountry() : sim).toUpperCase(Locale.ROOT);
        topicKey = context.getPackageName() + "_" + language;
    }

    public AsyncHttpClient getHttpClient() {
        synchronized (AppHelper.class) {
            if (httpClient == null) {
                httpClient = new AsyncHttpClient();
            }
            return httpClient;
        }
    }

    /**
     * The app and device parameters the servers read, as a query string that begins with "?".
     */
    public String getUrlParams(Context context) {
        String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
        return "?package=" + encode(context.getPackageName()) + "&versionCode=" + versionCode
                + "&language=" + encode(lang) + "&country=" + encode(country);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static void trackEvent(String category, String action, String label, boolean nonInteraction) {
        Log.d("trackEvent", category + " / " + action + " / " + label);
        if (analytics != null) {
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            params.putString("label", label);
            analytics.logEvent("track_event", params);
        }
    }

    public static boolean isTablet(Activity activity, boolean unused) {
        return !activity.getResources().getBoolean(R.bool.is_phone);
    }

    public static boolean isConnected(Context context, boolean unused) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}

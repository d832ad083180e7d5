package groups;

import android.app.Activity;
import android.content.SharedPreferences;

import mb.CategoryWebViewClient;

/**
 * The other-apps page's client: its links are the deep links CategoryWebViewClient hands on.
 */
public class AppsWebViewClient extends CategoryWebViewClient {
    private final String appName;

    public AppsWebViewClient(Activity context, Activity activity, SharedPreferences prefs, String appName) {
        super(context, activity, prefs);
        this.appName = appName;
    }
}

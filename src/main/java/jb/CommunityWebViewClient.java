package jb;

import android.app.Activity;
import android.content.SharedPreferences;

import mb.CategoryWebViewClient;

/**
 * The community page's client: its links are the deep links CategoryWebViewClient hands on.
 */
public class CommunityWebViewClient extends CategoryWebViewClient {
    public CommunityWebViewClient(Activity context, Activity activity, SharedPreferences prefs) {
        super(context, activity, prefs);
    }
}

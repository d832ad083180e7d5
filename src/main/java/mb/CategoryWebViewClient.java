package mb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Hands the deep links of the bundled pages (deeplink.example/category/…, /article/…,
 * /buypremium, /goback and the rest) to MainActivity.handleDeepLink, from the main screen itself
 * or, from another screen, through a new main screen's link extra. Other URLs load as usual.
 */
public class CategoryWebViewClient extends WebViewClient {
    protected final Activity activity;
    protected final SharedPreferences prefs;

    public CategoryWebViewClient(Activity context, Activity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : null;
        if (url == null || !url.contains("deeplink.example")) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleDeepLink(url, "", activity);
        } else if (url.contains("deeplink.example/goback")) {
            activity.onBackPressed();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("link", url));
        }
        return true;
    }
}

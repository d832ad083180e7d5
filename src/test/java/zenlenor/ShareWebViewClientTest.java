package zenlenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareWebViewClientTest {

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void shareCardGetsHighestMilestoneReachedAndCloseGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView view = new WebView(activity);
        activity.setContentView(view);
        ShareWebViewClient client = new ShareWebViewClient(activity, activity,
                activity.getSharedPreferences("test", Context.MODE_PRIVATE), 50);

        assertTrue(client.shouldOverrideUrlLoading(view, request("https://cards.example/shareImageCard")));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:openButtonTrigger(cardData = {"));
        assertTrue(script, script.contains("badgeImage: \"./assets/8.png\""));
        assertTrue(script, script.contains("Fortune Flourish Fiesta"));
        assertTrue(script, script.contains(" 50 "));

        assertTrue(client.shouldOverrideUrlLoading(view, request("https://cards.example/shareCloseButton")));
        assertTrue(activity.isFinishing());
    }
}

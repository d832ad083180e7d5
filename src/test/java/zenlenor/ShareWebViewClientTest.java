/*
 * Runs a ShareWebViewClient inside a Robolectric activity and checks its two intercepted URLs. The
 * share-card URL must be consumed and answered with an openButtonTrigger script that carries badge
 * 8's image, the title "Fortune Flourish Fiesta" and the 50 passed to the constructor. The close
 * URL must finish the activity.
 */
package zenlenor;

import static com.ixnonor.crafts.fragment.WebPagesTest.request;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareWebViewClientTest {

    @Test
    public void shareCardGetsHighestMilestoneReachedAndCloseGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView view = new WebView(activity);
        activity.setContentView(view);
        ShareWebViewClient client = new ShareWebViewClient(activity, activity,
                activity.getSharedPreferences("test", Context.MODE_PRIVATE), 50);

        assertTrue(client.shouldOverrideUrlLoading(view, request("https://cards.example/shareImageCard")));
        // Draining the main looper lets any evaluation the client posted run before the shadow's
        // last script is read.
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

/*
 * Checks AppHelper's HTTP client, its URL parameters and its database under Robolectric. fetch
 * sends a GET through the helper's client, stores the body or a failure line in a one-element
 * array the callback writes, and waits until it is set. Tests parse the answers as JSON arrays and
 * check counts and first fields. The store test writes home JSON and a favourite, releases the
 * database, then reads both back through a second AppHelper.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.others.BannerItem;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    /** Fetches a URL through AppHelper's client and waits for the answer on the main looper. */
    static String fetch(AppHelper helper, String url) throws InterruptedException {
        // A one-element array, so the anonymous handler can assign to it; null means no answer
        // yet, which idleUntil polls for.
        String[] body = {null};
        helper.getHttpClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                body[0] = new String(bytes);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
                // A failure becomes text, which ends the wait at once; the caller's JSON parse
                // then fails on that text.
                body[0] = "failed " + status + " " + error;
            }
        });
        ContentListsTest.idleUntil(() -> body[0] != null);
        // If the wait gives up, body is still null and the message names the URL.
        assertNotNull("no answer from " + url, body[0]);
        return body[0];
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void fetchesAnswerFromTheirParameters() throws Exception {
        Activity activity = activity();
        // The two null constructor arguments are left unset; these tests use only the client, the
        // URL parameters and the database.
        AppHelper helper = new AppHelper(activity, null, null);
        String params = helper.getUrlParams(activity);

        JSONArray categories = new JSONArray(fetch(helper, activity.getString(app.guided.meditation.focus.R.string.homeurl) + "?versionCode=1" + params));
        // The home URL from resources must answer with four categories, Breathing first.
        assertEquals(4, categories.length());
        assertEquals("Breathing", categories.getJSONObject(0).getString("category"));

        JSONArray videos = new JSONArray(fetch(helper, "https://api.example/home.php?lurl=Sleep&versionCode=1" + params));
        assertEquals(1, videos.length());
        assertEquals("Body scan for deep sleep", videos.getJSONObject(0).getString("title"));

        JSONArray article = new JSONArray(fetch(helper, "https://content.example/otherapps/videoFeeds/article_json.php?id=102" + params));
        assertEquals(1, article.length());
        assertEquals("A short evening wind-down", article.getJSONObject(0).getString("Title"));

        // An unknown lurl must give an empty array rather than a failure.
        assertEquals(0, new JSONArray(fetch(helper, "https://api.example/home.php?lurl=Nowhere" + params)).length());
    }

    @Test
    public void storeKeepsHomeJsonAndFavouritesAcrossRestarts() {
        Activity activity = activity();
        AppHelper helper = new AppHelper(activity, null, null);
        BannerItem item = new BannerItem();
        item.setTitle("Sleep");
        helper.database.saveJson("[{\"category\":\"Sleep\"}]", "main");
        helper.database.addFavourite("SLEEP", item);
        // Releasing before the second AppHelper means the reopened store must find the data it
        // persisted.
        helper.database.release();

        AppHelper restarted = new AppHelper(activity(), null, null);
        assertEquals("[{\"category\":\"Sleep\"}]", restarted.database.getHomeJson());
        // The favourite is looked up by the key it was added with, and its title comes back as
        // stored.
        assertTrue(restarted.database.hasFavourite("SLEEP"));
        assertEquals("Sleep", restarted.database.getFavourites().get(0).getTitle());
    }

    @Test
    public void queryCarriesTheChosenLanguage() {
        Activity activity = activity();
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putString("languageset", "fr").commit();
        String params = new AppHelper(activity, null, null).getUrlParams(activity);
        // The parameters begin with the package and carry the language stored under languageset.
        assertTrue(params, params.startsWith("?package=app.guided.meditation.focus&"));
        assertTrue(params, params.contains("&language=fr"));
    }
}

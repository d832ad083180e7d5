/*
 * Intercepts two URL markers that come from the share-card page shown in a WebView. The close
 * marker triggers the activity's back action. The card marker picks the highest milestone reached,
 * using the constructor's count or the stored TotalGenerateCount preference when that count is
 * zero. It builds a JavaScript object literal from the badge, title, description and button text,
 * then posts a call to the page's openButtonTrigger function with it. Both markers consume the
 * navigation by returning true, and any other URL falls through to the default handling.
 */
package zenlenor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.guided.meditation.focus.R;

import java.util.Arrays;
import java.util.List;

public final class ShareWebViewClient extends WebViewClient {
    private final Activity activity;
    /**
     * Read only when writerCount is zero, under the key TotalGenerateCount.
     */
    private final SharedPreferences prefs;
    private final int writerCount;

    public ShareWebViewClient(Context mContext, Activity activity, SharedPreferences prefs, int writerCount) {
        super();
        this.activity = activity;
        this.prefs = prefs;
        this.writerCount = writerCount;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URI gives a null url, which skips both markers and goes straight to
        // the default handling.
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : null;

        if (url != null) {
            // The test uses contains rather than equals, so the marker still matches with a query
            // string or other text around it.
            if (url.contains("https://cards.example/shareCloseButton")) {
                if (activity != null) {
                    // Without an activity nothing happens, but the navigation is still consumed by
                    // returning true.
                    activity.onBackPressed();
                }
                return true;
            } else if (url.contains("https://cards.example/shareImageCard")) {
                try {
                    String checkJson;
                    // numbers and achievementTitles run in parallel by index; the badge file name
                    // and the string resource use the one-based position i + 1.
                    List<Integer> numbers = Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365);
                    List<String> achievementTitles = Arrays.asList("Radiant Beginnings", "Joyful Success Duet", "Triumphant Harmony", "Ascending Bliss", "Lucky Streak Symphony", "Perfect Ten Euphoria", "Marvelous Month Milestone", "Fortune Flourish Fiesta", "Endurance Odyssey of Joy", "Quarter Quest Jubilation", "Century of Cheerful Dedication", "Half-Year Heroic Highs", "Tenacious Trail of Happiness", "Triple Century Jubilance", "Yearlong Victory Voyage");
                    List<String> achievementDescriptions = Arrays.asList("I'm taking my first step towards greatness.", "I've brought home the bronze with valor.", "I'm shining bright in silver glory.", "A decade of dominance begins for me.", "I'm mastering the art of fifteen victories.", "A quarter-century of triumph is my achievement.", "I'm conquering the bronze realm with pride.", "I'm radiating golden glory on the battlefield.", "I'm unleashing the power of diamonds.", "I've achieved true platinum excellence.", "I've hit the century mark in style.", "I'm the master of eleven tens.", "The ultimate achievement in gaming is mine.", "I'm the sentinel of silver achievements.", "Legends are born at 150 victories, and I'm one of them.");
                    // These defaults are kept when no milestone is reached: the lock image and an
                    // empty title and description.
                    String selectedImage = "lock-old.png";
                    String selectedTitle = "";
                    String selectedDescription = "";

                    Log.d("writerPageCount", "writerPageCount: " + writerCount);
                    // Keep the highest milestone that the count has reached
                    for (int i = 0; i < numbers.size(); i++) {
                        // A nonzero writerCount is the source; zero switches every comparison to
                        // the stored total. Each milestone that is met overwrites the previous
                        // choice, so the last one wins. For example, a count of 40 ends at index 6
                        // (milestone 30), which gives ./assets/7.png and the title Marvelous Month
                        // Milestone.
                        if (writerCount != 0) {
                            Log.d("streakDayCount", "numbers[i]: " + numbers.get(i));
                            if (writerCount >= numbers.get(i)) {
                                selectedImage = "./assets/" + (i + 1) + ".png";
                                selectedTitle = achievementTitles.get(i);
                                Integer resId = null;
                                if (activity != null && activity.getResources() != null) {
                                    // The description resource is named share_Desc_ plus the
                                    // one-based position; getIdentifier returns 0 when no string
                                    // has that name.
                                    resId = activity.getResources().getIdentifier("share_Desc_" + (i + 1), "string", activity.getPackageName());
                                }
                                String stringTemplate = null;
                                if (resId != null) {
                                    if (activity != null && activity.getResources() != null) {
                                        // The count is passed as the format argument of the
                                        // resource string.
                                        stringTemplate = activity.getResources().getString(resId, writerCount);
                                    }
                                    selectedDescription = String.valueOf(stringTemplate);
                                }
                            }
                        } else {
                            // When no count was passed in, the stored TotalGenerateCount is
                            // compared instead. An absent key reads as 1, which reaches only the
                            // first milestone.
                            if (prefs.getInt("TotalGenerateCount", 1) >= numbers.get(i)) {
                                selectedImage = "./assets/" + (i + 1) + ".png";
                                selectedTitle = achievementTitles.get(i);
                                Integer resId = null;
                                if (activity != null && activity.getResources() != null) {
                                    resId = activity.getResources().getIdentifier("share_Desc_" + (i + 1), "string", activity.getPackageName());
                                }
                                String stringTemplate = null;
                                if (resId != null) {
                                    if (activity != null && activity.getResources() != null) {
                                        stringTemplate = activity.getResources().getString(resId, prefs.getInt("TotalGenerateCount", 1));
                                    }
                                    selectedDescription = String.valueOf(stringTemplate);
                                }
                            }
                        }
                    }
                    String shareText = null;
                    if (activity != null && activity.getResources() != null) {
                        shareText = activity.getResources().getString(R.string.share);
                    }
                    Log.d("checkJson", String.valueOf(shareText));
                    // The text is JavaScript object-literal syntax rather than strict JSON: keys
                    // are unquoted and a trailing comma follows the last entry. That is why it is
                    // passed as code to evaluateJavascript instead of being parsed.
                    checkJson = "cardData = {\n" +
                            "            badgeImage: \"" + selectedImage + "\",\n" +
                            "            achievementName: \"" + selectedTitle + "\",\n" +
                            "            achivementDescription: \"" + selectedDescription + "\",\n" +
                            "            buttonText: \"" + ((activity != null && activity.getResources() != null) ? activity.getResources().getString(R.string.share) : null) + "\",\n" +
                            "            cardBackground: [\"#4285f4\",\"#001f3f\",\"#001123\"],\n" +
                            "            titleBackground: [\"#000000\"],\n" +
                            "          }";

                    Log.d("checkJson", checkJson);
                    if (view != null) {
                        // evaluateJavascript has to run on the UI thread, so posting to the view
                        // queues the call there after this callback returns.
                        view.post(() -> {
                            try {
                                // The literal becomes the single argument of the page's
                                // openButtonTrigger function, and the result callback is null
                                // because no return value is needed.
                                view.evaluateJavascript("javascript:openButtonTrigger(" + checkJson + ")", null);
                            } catch (Exception e) {
                                Log.e("webviewurl", e.getMessage());
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true even after a caught exception keeps the WebView from loading the
                // marker URL itself.
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }
}

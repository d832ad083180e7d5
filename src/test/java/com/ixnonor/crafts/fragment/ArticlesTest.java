/*
 * Robolectric tests of SecondMainActivity's article pages. An empty id shows every article, a
 * known id shows only that one, and an unknown id shows nothing. The bar's first button shares a
 * captured image and the article link through FileProvider, and the listen button speaks the
 * paragraphs through TextToSpeech. articles builds the screen, idles about three seconds and lays
 * the pager out at 1080 by 1920, so its pages have views to find.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.SecondMainActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    private static ViewPager articles(String id) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent().putExtra("articlefragment", true).putExtra("id", id).putExtra("push", false)).setup().get();
        ContentListsTest.idle(60);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // ViewPager creates its page views only when measured and laid out, so without this the
        // page lookups below would find nothing.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pager;
    }

    @Test
    public void feedShowsEveryArticleAsAPageAndAnIdShowsThatOne() throws Exception {
        ViewPager feed = articles("");
        // An empty id lists all three served articles, and the first page shows the first title.
        assertEquals(3, feed.getAdapter().getCount());
        assertEquals("Focus is a muscle", ((TextView) feed.findViewById(R.id.main_title)).getText().toString());

        ViewPager one = articles("102");
        assertEquals(1, one.getAdapter().getCount());
        assertEquals("A short evening wind-down", ((TextView) one.findViewById(R.id.main_title)).getText().toString());
        LinearLayout paragraphs = one.findViewById(R.id.recyclerView);
        // The paragraphs are children of a LinearLayout, one child for each paragraph.
        assertEquals(2, paragraphs.getChildCount());

        // An unknown id gives an empty pager rather than an error.
        assertEquals(0, articles("999").getAdapter().getCount());
    }

    @Test
    public void shareSendsTheCapturedPageWithTheArticlesLink() throws Exception {
        // FileProvider keeps the roots it first saw, and each test has its own storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is FileProvider's private static map of roots. Clearing it makes FileProvider
        // rebuild the roots for this test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ViewPager one = articles("102");
        ViewGroup bar = one.findViewById(R.id.BottomNavigation);
        // The chooser wraps the real share Intent in EXTRA_INTENT.
        bar.getChildAt(0).performClick();
        Intent chooser = shadowOf((Activity) one.getContext()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text wraps the article's link in a links.example link, and the image URI uses the
        // app's FileProvider authority.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://links.example/?link=https://content.example/article/102"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("app.guided.meditation.focus.my.package.name.provider", image.getAuthority());
    }

    @Test
    public void listenSpeaksTheParagraphsInTurn() throws Exception {
        ViewPager one = articles("102");
        one.findViewById(R.id.listen_button).performClick();
        // Each paragraph is spoken as its own utterance, in order.
        ContentListsTest.idle(5);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Arrays.asList("Dim the lights an hour before bed.", "Scan the body from head to toe and let it rest."),
                shadowOf(tts).getSpokenTextList());

        // A device's engine reports from its own thread: the end of the last paragraph hides the
        // controls all the same.
        one.findViewById(R.id.listen_button).performClick();
        // A second click starts reading again, and the controls are visible while it does.
        assertEquals(View.VISIBLE, one.findViewById(R.id.ttsControlView).getVisibility());
        UtteranceProgressListener engine = shadowOf(tts).getUtteranceProgressListener();
        // The listener is kept, then detached from the engine, so only the calls below reach it.
        tts.setOnUtteranceProgressListener(null);
        // Two onDone calls, one for each paragraph, arrive off the main thread. After the join,
        // idling lets the posted UI work run, and that work must hide the controls.
        Thread speech = new Thread(() -> {
            engine.onDone("article_speak");
            engine.onDone("article_speak");
        });
        speech.start();
        speech.join();
        ContentListsTest.idle(5);
        assertEquals(View.GONE, one.findViewById(R.id.ttsControlView).getVisibility());
    }
}

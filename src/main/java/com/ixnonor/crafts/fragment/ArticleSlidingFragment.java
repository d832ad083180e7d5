/*
 * Shows a swipeable series of articles fetched as JSON, reads an article's paragraphs aloud with
 * TextToSpeech, and shares a screenshot of a page together with a short link. onCreateView builds
 * the pager, starts the speech engine and launches ArticleFetchTask, whose HTTP response fills the
 * shared articles list in reverse order and rebuilds every page. ArticlePagerAdapter turns each
 * article into a scrolling page with paragraph text, images, speech controls and share buttons.
 * Speech progress lives in two fields shared by all pages, ttsParagraphIndex and
 * currentArticleIndex, which the utterance listener uses to chain paragraphs, and any page drag
 * stops speech and resets that progress. Short links come from Firebase Dynamic Links for the
 * selected page and the next one, and are stored on each article for later sharing.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.guided.meditation.focus.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.ArticleItem;

import cz.msebera.android.httpclient.Header;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import helper.AppHelper;

import org.json.JSONArray;

/**
 * One TextToSpeech instance and one paragraph cursor serve every page of the pager, so only one
 * article can be read aloud at a time, and moving between pages stops it.
 */
public class ArticleSlidingFragment extends Fragment {

    /**
     * Hidden as soon as it is found, again when a page at index 1 or above is selected, and when
     * the post-load timer fires for a user who has not yet scrolled. Nothing in this class sets it
     * visible.
     */
    View tutorialOverlay;
    /**
     * Shared by all pages, so the end-of-article snackbar appears at most once per fragment
     * instance, however many articles are read to the bottom.
     */
    boolean swipeHintShown = false;
    /**
     * Cached so onCreateView inflates and wires everything only on its first call. Later calls
     * return this same view with its pager, listeners and loaded articles as they were.
     */
    View rootView;
    /**
     * Read from the "scrolled" preference in onCreateView and set, and saved, once a page at index
     * 2 or higher is selected, so the value carries over to later sessions.
     */
    boolean hasScrolled = false;

    public CustomViewPager viewPager;
    AppHelper appHelper;
    /**
     * Filled by the fetch response and then reversed. Pages, the share links and the utterance
     * listener all read it by index, and getCount returns its size, so the pager stays empty until
     * the response has been parsed.
     */
    private ArrayList<ArticleItem> articles;

    private View progressView;
    /**
     * Taken from the "id" argument. When it is empty the whole feed is requested; otherwise the
     * request carries the id as a query parameter.
     */
    String articleId = "";

    /**
     * Created by initTts, stopped in onPause and shut down in onDestroy. It stays null if
     * construction throws, and every use checks for that.
     */
    public TextToSpeech tts = null;
    /**
     * Index of the next paragraph to speak, not of the one being spoken: after paragraph k starts,
     * it holds k + 1. It goes back to 0 on any page drag and after the last paragraph finishes.
     */
    int ttsParagraphIndex = 0;


    /**
     * The article whose paragraphs onDone keeps reading. Set on page selection and again by the
     * listen button, so it follows the page the user actually started.
     */
    int currentArticleIndex = 0;

    ArticlePagerAdapter pagerAdapter;
    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size, which costs width × height × 4
     * bytes; for example 1080 × 1650 needs 7,128,000 bytes. The background, or plain white when
     * there is none, is drawn first, so the content sits on an opaque base.
     */
    private Bitmap captureView(View view, int height, int width) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable drawable = view.getBackground();

        if (drawable != null)
            drawable.draw(c);
        else
            c.drawColor(Color.WHITE);

        view.draw(c);
        return b;
    }

    /**
     * Builds a path under the app's folder in external storage. Null comes back only when the
     * folder is missing and mkdirs fails; the returned file is not created here.
     */
    private File createShareImageFile() {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getActivity().getPackageName()
                + "/Files");


        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The name is fixed, so each share overwrites the previous image rather than piling up
        // files.
        String fname = "Article_" + "share_image" + ".jpg";
        File imageFile = new File(mediaStorageDir.getPath() + File.separator
                + fname);

        return (imageFile);
    }

    /**
     * QUEUE_FLUSH drops whatever is speaking or queued, so skip and previous buttons replace the
     * current paragraph instead of queueing behind it. The utterance id is constant, and onDone
     * never reads it.
     */
    private void speakText(String text) {

        try {
            Log.e("tts callback text", text);
            // A null engine and a null or empty paragraph are both only logged, so callers can
            // advance ttsParagraphIndex without ever checking the text.
            if (tts != null && text != null && !text.isEmpty()) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90. It returns null only when createShareImageFile
     * does; a write exception is logged and the File is still returned.
     */
    private File saveShareImage(Bitmap bitmap) {
        File pictureFile = createShareImageFile();
        if (pictureFile == null) {
            Log.d("Articles",
                    "Error creating media file, check storage permissions: ");
            return null;
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("Articles", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("Articles", "Error accessing file: " + e.getMessage());
            }
            return pictureFile;
        }
    }

    /**
     * The twitter menu id is consumed here with no action of its own; every other id goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.twitter) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops speech so it does not continue while the fragment is off screen. The engine itself
     * stays alive and is released only in onDestroy.
     */
    @Override
    public void onPause() {
        try {
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Works in two steps. First a long dynamic link is built locally from the article id, with an
     * Android minimum version of 13; then a short link wrapping it is requested from the service.
     * The request is asynchronous and bound to the activity, and the result is stored later on the
     * article at the same index.
     */
    void createShareLink(int index, Activity activity) {

        Uri deepLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://content.example/article/" + articles.get(index).getId())).setDynamicLinkDomain("links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(13)
                                .build())
                .buildDynamicLink().getUri();

        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(deepLink)
                .setDynamicLinkDomain("links.example")
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {

                        try {
                            // On failure nothing is stored, so the link stays empty and the next
                            // selection of this page or the page before asks again, since those
                            // checks test for null or empty.
                            if (task.isSuccessful()) {

                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();


                                articles.get(index).setLink(shortLink + "");


                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                });

    }


    /**
     * The TextToSpeech constructor returns at once, and onInit runs later once the engine is
     * bound. Until then, calls to speak made through speakText may not produce sound.
     */
    public void initTts() {
        try {
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    try {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = 0;

                            try {

                                // The "languageset" preference defaults to "en". For "en" the
                                // device's default locale is used; any other code is lowercased
                                // and turned into a Locale, so "FR" becomes the French locale.
                                if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                                    result = tts.setLanguage(Locale.getDefault());
                                } else {
                                    result = tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").toLowerCase()));

                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            // result stays 0, which equals LANG_AVAILABLE, if reading the
                            // preference or setting the language throws, so that case is logged as
                            // success. An unsupported language is only logged, and the engine is
                            // still used.
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                            } else {
                                Log.e("TTS", "Initilization Success!");
                            }

                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guards all setup so it runs once per fragment instance; everything inside assumes fresh
        // fields.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.onboarding_viewpager,
                    container, false);
            try {
                // The cast works only when the host is SecondMainActivity. Any other host throws
                // ClassCastException, and a new AppHelper is built instead, just as when the
                // host's helper is null.
                appHelper = ((SecondMainActivity) getActivity()).appHelper;
                if (appHelper == null) {
                    appHelper = new AppHelper(getActivity(), null, null);
                }
            } catch (Exception e) {
                appHelper = new AppHelper(getActivity(), null, null);
            }

            try {
                progressView = rootView
                        .findViewById(R.id.progressView);

                // Stays visible until ArticleFetchTask.onPostExecute hides it. The empty click
                // listener makes the view clickable, so it takes the taps that would otherwise
                // reach the pager beneath.
                progressView.setVisibility(View.VISIBLE);

                progressView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // init text to speech
            try {
                initTts();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded", bundle);
            } catch (Exception e) {
                e.printStackTrace();

            }


            try {
                // A missing arguments bundle throws here, and the exception is caught, so
                // articleId keeps its empty default and the whole feed is fetched.
                articleId = getArguments().getString("id");
            } catch (Exception e) {

                e.printStackTrace();
            }


            try {
                articles = new ArrayList<ArticleItem>();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Must exist before setAdapter below; the adapter reads the articles list created
                // just above.
                pagerAdapter = new ArticlePagerAdapter(getContext());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                AppHelper.trackEvent("Articles page", "Loaded", AppHelper.category, true);
            } catch (Exception e) {
                e.printStackTrace();

            }


            try {
                hasScrolled = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewPager = (CustomViewPager) rootView
                    .findViewById(R.id.viewpager);

            try {
                tutorialOverlay = rootView.findViewById(R.id.tutorialOverlay);

                tutorialOverlay.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            viewPager.setAdapter(pagerAdapter);
            // All speech and share-link housekeeping tied to page movement happens in this
            // listener.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                    try {
                        // onPageScrolled fires on every frame of a drag, including drags that
                        // settle back on the same page, so any touch drag stops speech and
                        // restarts the article from its first paragraph.
                        ttsParagraphIndex = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (tts != null && tts.isSpeaking()) {
                            tts.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                    try {
                        // Recorded first so onDone reads paragraphs from the newly selected
                        // article.
                        currentArticleIndex = i;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        try {
                            // Requests short links for the selected page and the one after it, so
                            // a link is usually ready before the user shares. Pages that already
                            // hold a link are skipped.
                            if (articles.get(i).getLink() == null || articles.get(i).getLink().isEmpty()) {
                                createShareLink(i, getActivity());
                            }

                            // On the last page, i + 1 is out of range; the exception lands in the
                            // catch below, so no request is made for a page that does not exist.
                            if (articles.get(i + 1).getLink() == null || articles.get(i + 1).getLink().isEmpty()) {

                                createShareLink(i + 1, getActivity());

                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }

                        // Only index 2 or above counts, so reaching the second page (index 1) does
                        // not set the scrolled flag or log the swipe event.
                        if (i > 1) {
                            hasScrolled = true;
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();

                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                        }
                        if (i > 0) {
                            try {
                                tutorialOverlay.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // Without a connection no fetch starts, so the progress view stays up and the pager
            // has no pages.
            if (AppHelper.isConnected(getContext(), true)) {
                // Runs on the thread pool executor rather than the default serial one, so it does
                // not wait behind other AsyncTasks in the app.
                new ArticleFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

        }

        return rootView;

    }


    @Override
    public void onDestroy() {
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * doInBackground only builds the URL and hands the request to the HTTP client, which answers
     * on the main looper. It returns without waiting, so onPostExecute can run before onSuccess
     * has filled the list.
     */
    public class ArticleFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String URL;

                // Without an id, the base endpoint and AppHelper's parameters are used. Two listed
                // package names also get an appname parameter naming this app's package, so they
                // receive this app's feed.
                if (articleId == null || articleId.isEmpty()) {

                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            URL = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getUrlParams(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {

                            URL = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getUrlParams(getActivity());

                        }
                    } catch (Exception e) {
                        URL = "https://content.example/otherapps/videoFeeds/article_json.php" + appHelper.getUrlParams(getActivity());
                        e.printStackTrace();
                    }


                } else {
                    try {
                        if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")) {
                            // The id is URL-encoded with the platform default charset, UTF-8 on
                            // Android, so an id such as "a b" is sent as "a+b".
                            URL = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(getActivity()) + "&appname=com.ixnonor.crafts";
                        } else {

                            URL = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(getActivity());

                        }
                    } catch (Exception e) {
                        URL = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + appHelper.getUrlParams(getActivity());
                        e.printStackTrace();
                    }

                }

                // For one listed package, the saved language adds a language-specific appname:
                // "ar", "ru", "fr", "es" and "pl" each append the package name with that code as a
                // suffix, for example "_ru". Any other language, including the default "en",
                // appends nothing.
                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                        URL = URL + "&appname=com.ixnonor.ketorecipes_ar";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")) {
                        URL = URL + "&appname=com.ixnonor.ketorecipes_ru";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                        URL = URL + "&appname=com.ixnonor.ketorecipes_fr";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")) {
                        URL = URL + "&appname=com.ixnonor.ketorecipes_es";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                        URL = URL + "&appname=com.ixnonor.ketorecipes_pl";
                    }
                } else {
                    // A second listed package gets the same treatment for "ar", "fr" and "th"
                    // only.
                    if (getContext().getPackageName().equals("learn.all.anime.drawing")) {

                        if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                            URL = URL + "&appname=learn.all.anime.drawing_ar";
                        } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                            URL = URL + "&appname=learn.all.anime.drawing_fr";
                        } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("th")) {
                            URL = URL + "&appname=learn.all.anime.drawing_th";
                        }
                    }
                }

                // The handler is bound to the main looper, so onSuccess runs on the UI thread,
                // where changing articles and notifying the adapter is allowed.
                appHelper.getHttpClient().get(getActivity(), URL,
                        new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                            // A failed request leaves the list empty; the progress view has
                            // already been hidden by onPostExecute, so the pager shows no pages.
                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  byte[] arg2, Throwable arg3) {

                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  byte[] arg2) {
                                try {

                                    // The bytes are decoded with the platform default charset,
                                    // UTF-8 on Android.
                                    String s = new String(arg2);

                                    // The body must be a top-level JSON array. An exception
                                    // anywhere in the loop jumps to the outer catch: items added
                                    // so far stay in the list, but the reverse and the notify
                                    // below are skipped.
                                    JSONArray data = new JSONArray(s);

                                    for (int i = 0; i < data.length(); i++) {

                                        ArticleItem item = new ArticleItem();

                                        // Title, Author, id, the first img entry and "hastags" are
                                        // all required. A missing key throws JSONException and
                                        // stops parsing for all later items. The key spellings
                                        // must match the feed exactly.
                                        item.setTitle(data.getJSONObject(i).getString("Title"));
                                        item.setAuthor(data.getJSONObject(i).getString("Author"));

                                        item.setId(data.getJSONObject(i).getString("id"));


                                        item.setImageUrl(data.getJSONObject(i).getJSONArray("img").getString(0));

                                        item.setHashtags(data.getJSONObject(i).getJSONArray("hastags").toString());


                                        // If "decsription" is missing or malformed, paragraphs
                                        // stays null and the item is still added, so the page
                                        // shows its header without paragraphs.
                                        ArrayList<String> paragraphs = null;
                                        try {

                                            JSONArray paragraphsArray = data.getJSONObject(i).getJSONArray("decsription");

                                            paragraphs = new ArrayList<String>();

                                            for (int j = 0; j < paragraphsArray.length(); j++) {

                                                paragraphs.add(paragraphsArray.getString(j));
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The first image is the article's main image
                                        ArrayList<String> images = null;
                                        try {

                                            JSONArray imagesArray = data.getJSONObject(i).getJSONArray("img");

                                            images = new ArrayList<String>();

                                            // Starts at 1 because img[0] is the main image. With
                                            // four URLs, images holds img[1] to img[3], which the
                                            // adapter places under paragraphs 0, 1 and 2.
                                            for (int j = 1; j < imagesArray.length(); j++) {

                                                images.add(imagesArray.getString(j));
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        item.setParagraphs(paragraphs);
                                        item.setImages(images);


                                        articles.add(item);

                                    }

                                    // Reverses the feed's order, so a response of A, B, C shows C
                                    // on the first page and A on the last.
                                    Collections.reverse(articles);
                                    // Because getItemPosition returns POSITION_NONE, this rebuilds
                                    // every live page with the new order.
                                    pagerAdapter.notifyDataSetChanged();

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }

                        });


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs right after doInBackground queues the request, so the list may still be empty here.
         * The progress view is hidden either way.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                progressView.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                pagerAdapter.notifyDataSetChanged();

                // Fires once, 1.5 seconds after start; the ticks do nothing. For a user who has
                // scrolled, nextInt(5) returns 0 to 4, so the toast shows about one time in five.
                CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        try {
                            Random random = new Random();
                            if (!hasScrolled) {
                                tutorialOverlay.setVisibility(View.GONE);

                            } else {

                                if (random.nextInt(5) == 1) {
                                    Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }.start();

                try {
                    // Requests a link for the first article, since onPageSelected is not called
                    // for the page shown at startup. If the list is still empty, the exception is
                    // caught and nothing is requested.
                    createShareLink(0, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a full article page per position. Speech buttons read paragraphs by position, while
     * onDone reads them through currentArticleIndex.
     */
    private class ArticlePagerAdapter extends PagerAdapter {

        private Context context;

        public ArticlePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * ViewPager builds pages ahead of display, for the current page's neighbours within its
         * offscreen limit, and rebuilds every page after each notify. So these tracking events
         * also fire for pages prepared but not yet viewed.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            try {
                AppHelper.trackEvent("Article loaded", articles.get(position).getId(), AppHelper.category, true);

            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                AppHelper.trackEvent("Article loaded name", articles.get(position).getTitle(), AppHelper.category, true);

            } catch (Exception e) {
                e.printStackTrace();

            }


            if (position > 0) {
                try {
                    AppHelper.trackEvent("Article swiped", articles.get(position).getId(), AppHelper.category, true);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            LayoutInflater inflater = LayoutInflater.from(context);


            View layout = null;
            try {
                // Inflated without attaching and then added by hand, because ViewPager expects
                // instantiateItem to add the page itself and to return the key that
                // isViewFromObject compares.
                layout = inflater.inflate(R.layout.article_layout_new,
                        container, false);


                container.addView(layout);

                TextView authorText = (TextView) layout
                        .findViewById(R.id.authorText);

                TextView dateText = (TextView) layout
                        .findViewById(R.id.dateText);

                TextView title = (TextView) layout
                        .findViewById(R.id.main_title);

                ImageView mainImage = (ImageView) layout
                        .findViewById(R.id.main_image);

                LinearLayout listenButton = (LinearLayout) layout.findViewById(R.id.listen_button);
                LinearLayout listenButtonOn = (LinearLayout) layout.findViewById(R.id.listen_button_on);

                CardView ttsControlView = (CardView) layout.findViewById(R.id.ttsControlView);

                ImageView skipPreviousImageView = (ImageView) layout.findViewById(R.id.skipPrevious);
                ImageView playAndPauseImageView = (ImageView) layout.findViewById(R.id.playAndPause);
                ImageView stopTtsImageView = (ImageView) layout.findViewById(R.id.stopTtsBtn);
                ImageView skipNextImageView = (ImageView) layout.findViewById(R.id.skipNext);


                // TextToSpeech keeps a single progress listener, so each page built by the pager
                // replaces the one set by the previous page. The listen button sets its own page's
                // listener again, so onDone shows and hides the buttons of the page being read.
                UtteranceProgressListener[] pageListener = new UtteranceProgressListener[1];
                try {

                    if (tts != null) {
                        tts.setOnUtteranceProgressListener(pageListener[0] = new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onDone(String s) {
                                try {
                                    if (tts != null) {
                                        // Chains paragraphs one after another. With three
                                        // paragraphs, listen speaks p0 and sets the index to 1;
                                        // each onDone speaks the next, reaching index 3; the
                                        // fourth onDone finds 3 equal to the size and resets the
                                        // controls.
                                        if (ttsParagraphIndex < articles.get(currentArticleIndex).getParagraphs().size()) {

                                            speakText(articles.get(currentArticleIndex).getParagraphs().get(ttsParagraphIndex++));
                                        } else {
                                            // onDone runs on the speech engine's thread, so the
                                            // controls are reset on the main thread.
                                            listenButton.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (tts != null && tts.isSpeaking()) {
                                                            tts.stop();
                                                        }

                                                        listenButton.setVisibility(View.VISIBLE);

                                                        listenButtonOn.setVisibility(View.INVISIBLE);

                                                        Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                                        listenButton.startAnimation(slideInLeft);
                                                        Log.d("articleTtsPos", "1 bottom: ");
                                                    } catch (Exception e) {
                                                        Log.d("articleTtsPos", "error one: " + e.getMessage());
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        Animation pushDown = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                                        ttsControlView.startAnimation(pushDown);
                                                        ttsControlView.setVisibility(View.GONE);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            // Resets the cursor at once on the engine thread; the
                                            // posted UI reset runs later on the main thread.
                                            ttsParagraphIndex = 0;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("articleTtsPos", "main error: " + e.getMessage());
                                    e.printStackTrace();
                                }

                                Log.d("articleTtsPos", "tts ended");

                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                // The placeholder shows until Glide finishes loading, and stays if the image URL
                // fails.
                Glide.with(context).load(articles.get(position).getImageUrl()).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).into(mainImage);


                // Examples: while p2 is speaking the index is 3; it drops to 1, p1 is spoken, and
                // the index becomes 2. While p0 is speaking (index 1), p0 restarts. At index 0
                // nothing happens.
                skipPreviousImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The index already points past the paragraph being spoken, so step back two
                            if (ttsParagraphIndex > 1) {
                                ttsParagraphIndex = ttsParagraphIndex - 1;

                                ttsParagraphIndex = ttsParagraphIndex - 1;

                                if (tts != null && ttsParagraphIndex < articles.get(position).getParagraphs().size()) {
                                    speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));
                                    // The icon is swapped to pause through Glide, with the same
                                    // drawable as the placeholder, so it shows at once.
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPauseImageView);
                                }
                            } else if (ttsParagraphIndex == 1) {
                                ttsParagraphIndex = 0;
                                if (tts != null && articles.get(position).getParagraphs().size() > 0) {
                                    speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPauseImageView);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // Stops speech and hides the controls without animation, but keeps
                // ttsParagraphIndex. Play then replays the paragraph that was interrupted, since
                // it steps back one.
                stopTtsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (tts != null && tts.isSpeaking()) {
                                tts.stop();
                            }

                            listenButton.setVisibility(View.VISIBLE);

                            listenButtonOn.setVisibility(View.INVISIBLE);

                            Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                            listenButton.startAnimation(slideInLeft);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            ttsControlView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                // The index already points past the paragraph being spoken, so this speaks the
                // next one. At the last paragraph the index equals the size and the tap does
                // nothing.
                skipNextImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (tts != null && ttsParagraphIndex < articles.get(position).getParagraphs().size()) {
                                speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));
                                Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPauseImageView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // TextToSpeech has no pause, so pause is stop. Resume steps back one to restart
                // the interrupted paragraph: stopped during p1 (index 2), the index becomes 1, p1
                // is spoken again, and the index returns to 2.
                playAndPauseImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (tts != null) {
                                if (tts.isSpeaking()) {
                                    tts.stop();

                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null)).into(playAndPauseImageView);

                                } else {
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPauseImageView);


                                    if (ttsParagraphIndex > 0) {
                                        ttsParagraphIndex = ttsParagraphIndex - 1;
                                        if (tts != null && ttsParagraphIndex < articles.get(position).getParagraphs().size()) {
                                            speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));
                                        }
                                    } else if (ttsParagraphIndex == 0) {
                                        if (tts != null && ttsParagraphIndex < articles.get(position).getParagraphs().size()) {
                                            speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Starts reading this page from the current cursor, which is 0 on a freshly
                // reached page. The buttons swap 470 ms after the slide-out starts, and the
                // control bar is shown even when nothing could be spoken.
                listenButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (tts != null && ttsParagraphIndex < articles.get(position).getParagraphs().size()) {
                                speakText(articles.get(position).getParagraphs().get(ttsParagraphIndex++));


                                Animation slideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);


                                listenButton.startAnimation(slideOutRight);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listenButton.setVisibility(View.INVISIBLE);

                                        listenButtonOn.setVisibility(View.VISIBLE);
                                    }
                                }, 470);

                            }
                            try {
                                // Pins the paragraph source and the buttons for onDone to this
                                // page, even if no page-selected event has set it yet.
                                currentArticleIndex = position;
                                // If tts is null this throws, and the exception is caught;
                                // otherwise this page's listener replaces whichever page was built
                                // last.
                                tts.setOnUtteranceProgressListener(pageListener[0]);
                            } catch (Exception e) {


                                e.printStackTrace();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();

                        }


                        try {
                            ttsControlView.setVisibility(View.VISIBLE);

                            Animation pushDown = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                            ttsControlView.startAnimation(pushDown);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }


                    }
                });


                // The control bar slides down and becomes GONE only 470 ms later, so the animation
                // can play. onDone's reset instead sets GONE right after starting its animation.
                listenButtonOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (tts != null && tts.isSpeaking()) {
                                tts.stop();
                            }


                            listenButton.setVisibility(View.VISIBLE);

                            listenButtonOn.setVisibility(View.INVISIBLE);

                            Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                            listenButton.startAnimation(slideInLeft);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Animation pushDown = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                            ttsControlView.startAnimation(pushDown);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    ttsControlView.setVisibility(View.GONE);

                                }
                            }, 470);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }


                    }
                });


                authorText.setText(articles.get(position)
                        .getAuthor());

                title.setText(articles.get(position).getTitle());

                // Adds 0.1 px of extra spacing and keeps the normal line-height multiplier.
                title.setLineSpacing(.1f, 1.0f);

                // Each font must exist in assets. If one is missing, the exception ends this
                // page's setup at the outer catch, and the page is returned partly filled.
                authorText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"));

                dateText.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));


                // The author text is set and then hidden, so it never shows on the page.
                authorText.setVisibility(View.GONE);


                final LinearLayout recyclerView = (LinearLayout) layout
                        .findViewById(R.id.recyclerView);

                // One inflated block per paragraph. If paragraphs is null, size() throws and the
                // outer catch leaves the page with only its header.
                for (int i = 0; i < articles.get(position).getParagraphs().size(); i++) {


                    LinearLayout paragraphBody = (LinearLayout) View.inflate(getContext(), R.layout.para_article_layout, null);

                    try {

                        TextView titleText = ((TextView) paragraphBody
                                .findViewById(R.id.main_title1));

                        titleText.setTypeface(Typeface.createFromAsset(context.getAssets(), "reading-room.ttf"));


                        // Drop cap: the first character is uppercased and drawn at 2.5 times the
                        // size, so "once upon" shows as "Once upon" with a large O. An empty first
                        // paragraph throws in substring, and its block stays blank.
                        if (i != 0) {
                            titleText
                                    .setText(articles.get(position).getParagraphs().get(i));
                        } else {
                            // First paragraph starts with an enlarged capital letter
                            String titleString = articles.get(position).getParagraphs().get(i).substring(0, 1).toUpperCase() + articles.get(position).getParagraphs().get(i).substring(1);

                            Spannable spanRange = new SpannableString(titleString);
                            spanRange.setSpan(new RelativeSizeSpan(2.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleText.setText(spanRange, TextView.BufferType.SPANNABLE);
                        }


                        Log.d("articledata", articles.get(position).getParagraphs().get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // The extra image i goes under paragraph i only when it exists; with three
                        // images and five paragraphs, the last two paragraphs get none.
                        if (articles.get(position).getImages().size() > i) {
                            ImageView imageView = ((ImageView) paragraphBody
                                    .findViewById(R.id.main_image1));

                            Glide.with(context).load(articles.get(position).getImages().get(i)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).into(imageView);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.addView(paragraphBody);

                }


                final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.mainscroll);


                final BottomNavigation bottomNavigation = ((BottomNavigation) layout.findViewById(R.id.BottomNavigation));


                // Kept as the scroll view's tag, so destroyItem can remove it with the page.
                scrollView.setTag(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            // Bottom is reached when the content's bottom is at most the viewport
                            // height plus the scroll offset: 3000 ≤ 1800 + 1200 triggers the hint.
                            if (scrollView != null && (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY()))) {
                                if (!swipeHintShown) {
                                    Snackbar.make(bottomNavigation, "Swipe to read more articles", Snackbar.LENGTH_SHORT).show();
                                    swipeHintShown = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
                // The listener is read back from the tag, so destroyItem removes this same
                // instance.
                scrollView.getViewTreeObserver().addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) scrollView.getTag());

                // Selecting a different item and tapping the current one run the same share steps;
                // only the reselect path also copies the share text to the clipboard.
                bottomNavigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                    @Override
                    public void onMenuItemSelect(int itemId, int itemPosition, boolean fromUser) {

                        try {
                            AppHelper.trackEvent("Article share clicked", articles.get(position).getId(), AppHelper.category, true);

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        try {
                            // The capture height is the content's height, capped at 1650 px, so a
                            // 4000 px article is cut to its top 1650 px. The width is the
                            // content's full width.
                            int captureHeight = scrollView.getChildAt(0).getHeight();

                            if (captureHeight > 1650) {
                                captureHeight = 1650;
                            }

                            Uri uri;
                            Bitmap bitmap = captureView(scrollView, captureHeight,
                                    scrollView.getChildAt(0).getWidth());
                            File file = saveShareImage(bitmap);
                            // The authority must match a FileProvider declared for this package.
                            // If saveShareImage returned null this throws, and the outer catch
                            // ends the share with nothing sent.
                            uri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".my.package.name.provider", file);
                            String shareText = null;
                            try {
                                shareText = articles.get(position).getDescription();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String shareLink = null;
                            try {
                                shareLink = articles.get(position).getLink();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // If no short link has arrived yet, a long dynamic link is built
                                // by hand with the same article id, package and minimum version 13
                                // that createShareLink uses.
                                if (shareLink == null || shareLink.isEmpty()) {
                                    shareLink = "https://links.example/?link=https://content.example/article/" + articles.get(position).getId() + "&apn=" + context.getPackageName() + "&amv=13";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // share11 opens the general chooser. The other two ids limit the
                            // intent to one named app package, and any exception from starting
                            // them shows a toast.
                            if (itemId == R.id.share11) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // The text is a header line, the link and then the
                                    // description, each on its own line.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));

                                } catch (Exception e) {
                                    Toast.makeText(context,
                                            "Sorry, failed to grab article", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            } else if (itemId == R.id.whatsapp) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));

                                } catch (Exception e) {
                                    Toast.makeText(context,
                                            "App not Installed", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            } else if (itemId == R.id.twitter) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setPackage("com.twitter.android");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                                } catch (Exception e) {

                                    Toast.makeText(context,
                                            "App not Installed", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    // Same steps as onMenuItemSelect, for a tap on the item that is already
                    // selected.
                    @Override
                    public void onMenuItemReselect(int itemId, int itemPosition, boolean fromUser) {

                        try {
                            AppHelper.trackEvent("Article share clicked", articles.get(position).getId(), AppHelper.category, true);

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        try {
                            int captureHeight = scrollView.getChildAt(0).getHeight();

                            if (captureHeight > 1650) {
                                captureHeight = 1650;
                            }

                            Uri uri;
                            Bitmap bitmap = captureView(scrollView, captureHeight,
                                    scrollView.getChildAt(0).getWidth());
                            File file = saveShareImage(bitmap);
                            uri = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".my.package.name.provider", file);
                            String shareText = null;
                            try {
                                shareText = articles.get(position).getDescription();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String shareLink = null;
                            try {
                                shareLink = articles.get(position).getLink();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                if (shareLink == null || shareLink.isEmpty()) {
                                    shareLink = "https://links.example/?link=https://content.example/article/" + articles.get(position).getId() + "&apn=" + context.getPackageName() + "&amv=13";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (itemId == R.id.share11) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));

                                    try {
                                        // Copies the same text that goes with the share, so the
                                        // link can still be pasted if the chosen app drops the
                                        // text.
                                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("readmore", "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                        clipboard.setPrimaryClip(clip);

                                        Toast.makeText(getActivity(), "Paste anywhere to get Article link", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(context,
                                            "Sorry, failed to grab article", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            } else if (itemId == R.id.whatsapp) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setPackage("com.whatsapp");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));

                                } catch (Exception e) {
                                    Toast.makeText(context,
                                            "App not Installed", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            } else if (itemId == R.id.twitter) {
                                try {

                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setPackage("com.twitter.android");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + shareLink + " \n" + shareText);
                                    shareIntent.setType("image/jpeg");


                                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                                } catch (Exception e) {

                                    Toast.makeText(context,
                                            "App not Installed", Toast.LENGTH_SHORT)
                                            .show();
                                    e.printStackTrace();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }


                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return layout;
        }

        /**
         * Removes the scroll listener stored in the tag before removing the view, so the page's
         * tree observer no longer holds this listener once the page is discarded.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View scrollView = ((View) object).findViewById(R.id.mainscroll);
            scrollView.getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) scrollView.getTag());
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its root view, as returned by instantiateItem.
            return view == object;
        }

        // Forces every page to be rebuilt when the data set changes
        @Override
        public int getItemPosition(Object object) {
            // A side effect is that every notify re-runs instantiateItem for live pages, which
            // also repeats its tracking events.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Zero until the response is parsed, so the pager shows no pages while loading.
            return articles.size();
        }

    }
}

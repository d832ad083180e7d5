/*
 * Picks one of two screens from the writerPageName extra. One is the share card: a WebView built
 * in code that loads a page from the app's assets through ShareWebViewClient. Otherwise it shows
 * the layout that hosts StreakFragment.
 */
package com.ixnonor.crafts.fragment.streak;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

import zenlenor.ShareWebViewClient;
import zenlenor.StreakFragment;

/**
 * The streak milestones grid, or, with writerPageName "openSharePage", the share card of the
 * milestone reached with writerPageCount.
 */
public class ZenleNorActivity extends AppCompatActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("openSharePage".equals(getIntent().getStringExtra("writerPageName"))) {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new ShareWebViewClient(this, this,
                    getSharedPreferences(getPackageName(), MODE_PRIVATE), getIntent().getIntExtra("writerPageCount", 0)));
            setContentView(webView);
            webView.loadUrl("file:///android_asset/shareCard/index.html");
            return;
        }
        setContentView(R.layout.activity_zenlenor);
        // Only on first creation; after recreation the fragment manager already restores
        // StreakFragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.zenlenor_container, new StreakFragment()).commit();
        }
    }
}

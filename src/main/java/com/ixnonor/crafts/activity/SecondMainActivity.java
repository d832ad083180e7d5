/*
 * Routes each intent to one screen. A player request builds no UI: it passes the video code to an
 * ACTION_VIEW intent and closes. Otherwise the activity inflates its container and, on a fresh
 * start only, picks a fragment by checking the videofragment, articlefragment and searchFragment
 * flags in that order.
 */
package com.ixnonor.crafts.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.guided.meditation.focus.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;
import com.ixnonor.crafts.fragment.VideoSlidingFragment;

import helper.AppHelper;

/**
 * Shows one screen over the main one, picked by its extras, which become the screen's arguments:
 * a category's videos (videofragment), the articles (articlefragment) or the search
 * (searchFragment). A video (playerfragment) is handed on to the device's viewer.
 */
public class SecondMainActivity extends AppCompatActivity {
    public AppHelper appHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Checked before setContentView so the player case inflates no layout; finish plus return
        // ends onCreate without leaving this activity on the back stack.
        if (intent.getBooleanExtra("playerfragment", false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://content.example/video/" + intent.getStringExtra("code"))));
            finish();
            return;
        }
        setContentView(R.layout.activity_second_main);
        appHelper = new AppHelper(this, null, FirebaseAnalytics.getInstance(this));
        // After recreation the fragment manager restores the fragment already in second_container,
        // and adding another here would stack a duplicate over it.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if (intent.getBooleanExtra("videofragment", false)) {
            fragment = new VideoSlidingFragment();
        } else if (intent.getBooleanExtra("articlefragment", false)) {
            fragment = new ArticleSlidingFragment();
        } else if (intent.getBooleanExtra("searchFragment", false)) {
            fragment = new SearchFragment();
        } else {
            // With none of the three flags set, the activity closes without showing anything.
            finish();
            return;
        }
        // The whole extras bundle becomes the fragment's arguments, so keys such as code, name,
        // sliding and tag reach it unchanged.
        fragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.second_container, fragment).commit();
    }

    /** What opens a category's video list here, as MainActivity.openVideoList sends it. */
    public static Intent videoList(Context context, String category) {
        // The one category string fills both code and name. Sliding goes in as the String "true"
        // while tag is a boolean, so the reading side must use getString and getBoolean
        // respectively.
        return new Intent(context, SecondMainActivity.class).putExtra("videofragment", true).putExtra("code", category)
                .putExtra("name", category).putExtra("sliding", "true").putExtra("tag", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
}

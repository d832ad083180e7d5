/*
 * Hosts a Favorite fragment: it sets the activity layout and puts a new fragment into its
 * container. The fragment's dialog Cancel button finishes this activity.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorite);

        Favorite favorite = new Favorite();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_favs, favorite).commit();
    }
}

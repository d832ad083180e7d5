/*
 * Hosts a single CommunityFragment: it inflates the activity layout, then commits a transaction
 * that puts a new fragment instance into that layout's container, which must already exist when
 * the transaction runs.
 */
package com.ixnonor.crafts.fragment.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

public class CommunityActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community);

        CommunityFragment communityFragment = new CommunityFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_community, communityFragment).commit();

    }

}

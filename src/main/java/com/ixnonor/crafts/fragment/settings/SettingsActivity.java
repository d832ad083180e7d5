/*
 * Shows the settings screen: onCreate inflates the activity layout and then places a new
 * SettingsFragment into the fragment_container_settings view.
 */
package com.ixnonor.crafts.fragment.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout set here must hold the container id that the replace transaction below
        // targets.
        setContentView(R.layout.activity_settings);

        // Create an instance of SettingsFragment
        SettingsFragment settingsFragment = new SettingsFragment();

        // Put SettingsFragment into the container
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_settings, settingsFragment)
                .commit();
    }
}

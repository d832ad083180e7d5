package com.ixnonor.crafts.onboarding_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

/**
 * Shows the privacy policy, or the terms of use when started with the extra termsofuse.
 */
public class PrivacyAndTerms extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_terms);
        boolean terms = getIntent().hasExtra("termsofuse");
        setTitle(terms ? R.string.terms_of_use : R.string.privacy_policy);
        ((TextView) findViewById(R.id.documentText)).setText(terms ? R.string.terms_text : R.string.privacy_text);
    }
}

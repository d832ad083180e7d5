/*
 * Collects a category request in a text field, then hands it to whichever app the user picks from
 * a share chooser and closes.
 */
package com.ixnonor.crafts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

/**
 * Request a new category: the user types it and sends it on with the device's share.
 */
public class SignupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        EditText category = findViewById(R.id.categoryRequest);
        findViewById(R.id.sendRequest).setOnClickListener(v -> {
            // Blank or whitespace-only input sets an error on the field and sends nothing. The
            // trimmed text is what goes out.
            String text = category.getText().toString().trim();
            if (text.isEmpty()) {
                category.setError(getString(R.string.request_category_empty));
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The subject joins the request_category label and the app name with ": ".
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_category) + ": " + getString(R.string.app_name));
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, getString(R.string.request_category)));
            // Closing right after starting the chooser means returning from the share lands on the
            // previous screen.
            finish();
        });
    }
}

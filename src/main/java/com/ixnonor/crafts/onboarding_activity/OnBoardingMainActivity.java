/*
 * One activity serves two screens, chosen once in onCreate. The offer layout's buy button starts a
 * purchase; the preferences layout builds one checkbox per plan topic and saves the checked ones.
 * Both read the same private preferences file. A successful purchase comes back through
 * onPurchasesUpdated, which brings MainActivity to the front and closes this screen.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.guided.meditation.focus.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ixnonor.crafts.activity.MainActivity;

import consumable.ConsumablePurchaser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The premium offer at the price MainActivity stored, bought through Play Billing; with the extra
 * changePrefs, the choice of the plan's topics instead, stored comma-separated as prefsPlan.
 */
public class OnBoardingMainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Assigned in onCreate before showOffer or showPreferences runs, and both depend on it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The extra must be the String "changePrefs" itself; a boolean or any other value shows
        // the offer.
        if ("changePrefs".equals(getIntent().getStringExtra("changePrefs"))) {
            showPreferences();
        } else {
            showOffer();
        }
    }

    private void showOffer() {
        findViewById(R.id.offerLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.offerPrice)).setText(prefs.getString("monthlyPrice", ""));
        findViewById(R.id.buyButton).setOnClickListener(v -> new ConsumablePurchaser(this, this)
                .launchPurchase(prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3"), "premium"));
    }

    private void showPreferences() {
        findViewById(R.id.prefsLayout).setVisibility(View.VISIBLE);
        LinearLayout choices = findViewById(R.id.prefsChoices);
        // An empty prefsPlan splits into a single empty string, so no box starts checked unless a
        // topic is itself empty. Example: "A,B" checks exactly the topics A and B.
        List<String> chosen = Arrays.asList(prefs.getString("prefsPlan", "").split(","));
        for (String topic : getResources().getStringArray(R.array.plan_topics)) {
            CheckBox box = new CheckBox(this);
            box.setText(topic);
            box.setChecked(chosen.contains(topic));
            choices.addView(box);
        }
        findViewById(R.id.savePrefsButton).setOnClickListener(v -> {
            List<String> picked = new ArrayList<>();
            // Every child of choices is cast to CheckBox, so the container must hold nothing else.
            // The saved string follows child order.
            for (int i = 0; i < choices.getChildCount(); i++) {
                CheckBox box = (CheckBox) choices.getChildAt(i);
                if (box.isChecked()) {
                    picked.add(box.getText().toString());
                }
            }
            prefs.edit().putString("prefsPlan", String.join(",", picked)).apply();
            finish();
        });
    }

    /** A purchase goes back to the main screen, which checks and grants it. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed purchase, or an empty purchase list, leaves this screen open.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }
}

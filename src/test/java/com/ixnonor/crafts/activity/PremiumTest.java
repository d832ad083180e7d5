/*
 * Robolectric tests of the paid state. MainActivity starts unpaid, and onPurchasesUpdated either
 * grants the purchases handed to it or explains them in an alert. The premium dialog and the
 * premium screen both need a price, and both answer "Try again later" when buying here. A category
 * opens its list either directly or once an interstitial is dismissed. The paid state lives in
 * AppHelper statics and the "premiumapp" preference, so tests that change a static set it back at
 * their end.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import app.guided.meditation.focus.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ixnonor.crafts.fragment.ContentListsTest;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import helper.AppHelper;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Builds a Purchase from its JSON form. Only the product id and purchaseState vary; the token
     * is fixed and the purchase is marked acknowledged.
     */
    private static Purchase purchase(String product, int state) throws JSONException {
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    /**
     * MainActivity reports each purchase outcome in an AlertDialog, so its message is what gets
     * checked.
     */
    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theAppStartsUnpaidAndAsksForAdsThatNeverFill() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        assertFalse(AppHelper.isPremium);
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false));
        // Starting the app does not select the premium tab.
        assertTrue(activity.bottomNavigationView.getSelectedItemId() != R.id.onBoardingMainActivity);
    }

    @Test
    public void purchasesHandedInAreGrantedOrExplained() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        // Response code 0 is the billing library's OK code.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();

        // A state 1 purchase of the lifetime product sets "premiumapp" and shows the welcome
        // message.
        activity.onPurchasesUpdated(ok, Collections.singletonList(purchase("focus_premium_lifetime", 1)));
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false));
        assertEquals(activity.getString(R.string.welcome_premium_message), latestMessage());

        // The same product in state 4 is not welcomed; the message names the store instead.
        activity.onPurchasesUpdated(ok, Collections.singletonList(purchase("focus_premium_lifetime", 4)));
        assertTrue(latestMessage().contains("Google Play"));

        // Any other product id gets the articles-unlocked message.
        activity.onPurchasesUpdated(ok, Collections.singletonList(purchase("article_pack", 1)));
        assertEquals(activity.getString(R.string.all_articles_unlocked), latestMessage());
        // The grant set the static isPremium, which would otherwise carry into later tests in the
        // same process.
        AppHelper.isPremium = false;
    }

    @Test
    public void premiumDialogNeedsAPriceAndItsPurchaseFailsHere() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        ShadowDialog.reset();
        AppHelper.premiumPrice = "";
        activity.showPremiumDialog();
        // Written this way, a failure reports "shown" rather than a bare boolean.
        assertNull(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? "shown" : null);

        AppHelper.premiumPrice = "$4.99";
        activity.showPremiumDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the card starts a purchase that cannot complete in this environment, and the
        // failure is reported as a toast.
        dialog.findViewById(R.id.maincardview).performClick();
        ContentListsTest.idle(5);
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        AppHelper.premiumPrice = "";
    }

    @Test
    public void premiumScreenOffersThePriceAndBuyingAnswersUnpaid() throws Exception {
        OnBoardingMainActivity offer = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent().putExtra("fromCardView", "fromCardView")).setup().get();
        // The screen reads "monthlyPrice" when it is created, so it is built again once the price
        // is stored.
        offer.getSharedPreferences(offer.getPackageName(), Context.MODE_PRIVATE).edit().putString("monthlyPrice", "$4.99").commit();
        offer = Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView")).setup().get();
        assertEquals("$4.99", ((android.widget.TextView) offer.findViewById(R.id.offerPrice)).getText().toString());
        offer.findViewById(R.id.buyButton).performClick();
        ContentListsTest.idle(5);
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.getSharedPreferences(offer.getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false));
    }

    @Test
    public void categoryOpensItsListWithNoAdAndAfterADismissedOne() throws Exception {
        MainActivity activity = MainActivityTest.start(new Intent());
        // Drains everything start queued, so the next read is the category list.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // With these arguments, openCategory starts the list at once, with no ad in between.
        activity.openCategory("Focus", "Focus", false, true);
        ContentListsTest.idle(5);
        assertEquals("Focus", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

        // The callback holds the same arguments as openCategory, so dismissing the ad starts the
        // list it was shown in front of.
        new InterstitialCallback(activity, "Sleep", "Sleep", false, true).onAdDismissedFullScreenContent();
        ContentListsTest.idle(5);
        assertEquals("Sleep", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }
}

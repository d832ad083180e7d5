/*
 * Runs one in-app purchase at a time through Play Billing. launchPurchase remembers the type,
 * connects, queries the product's details and, on the UI thread, opens the billing flow for the
 * first result. A failed step before the flow shows a short toast instead. When Play reports the
 * outcome, onPurchasesUpdated dates and consumes each completed purchase if the remembered type is
 * "fullAppConsumable". It then passes the result and list on to the wrapped listener, so the
 * caller sees cancelled and failed outcomes as well.
 */
package consumable;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Buys one in-app product through Play Billing. A bought "fullAppConsumable" is consumed, so it
 * can be bought again, and its date is stored as fullAppConsumablePurchaseDate. The purchase is
 * then handed on to the listener. When the purchase can't start it says "Try again later".
 */
public class ConsumablePurchaser implements PurchasesUpdatedListener {
    private final Activity activity;
    private final PurchasesUpdatedListener listener;
    private final BillingClient billingClient;
    /**
     * Set by each launchPurchase and read later in onPurchasesUpdated, so a second launch before
     * the first result arrives replaces the type that result is judged by.
     */
    private String type;

    public ConsumablePurchaser(Activity activity, PurchasesUpdatedListener listener) {
        this.activity = activity;
        this.listener = listener;
        // This object is the client's purchase listener, so Play's results reach
        // onPurchasesUpdated here before they reach the caller's listener.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }

    public void launchPurchase(String productId, String type) {
        this.type = type;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail();
                    return;
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()))
                        .build();
                billingClient.queryProductDetailsAsync(params, (result, details) -> {
                    // An OK response that returns no product for the id is treated as a failure,
                    // the same as an error code.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                        fail();
                        return;
                    }
                    // The details callback hands the launch to the UI thread, since
                    // launchBillingFlow is given the activity to show the purchase screen over.
                    activity.runOnUiThread(() -> launch(details.get(0)));
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void launch(ProductDetails details) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // Only the launch itself is checked here; the user's choice arrives later through
        // onPurchasesUpdated.
        if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail();
        }
    }

    private void fail() {
        activity.runOnUiThread(() -> Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
                && "fullAppConsumable".equals(type)) {
            for (Purchase purchase : purchases) {
                // Pending purchases, which enablePendingPurchases allows, are skipped, so only
                // completed ones get a date and are consumed.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The date is stored in the package-named preferences in the device's local
                    // time with English digits, and each completed purchase in one update
                    // overwrites the same key.
                    activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).edit()
                            .putString("fullAppConsumablePurchaseDate",
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()))
                            .apply();
                    billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            (result, token) -> {
                            });
                }
            }
        }
        // Reached for every result, also when the response code, the list or the type check above
        // does not pass.
        listener.onPurchasesUpdated(billingResult, purchases);
    }
}

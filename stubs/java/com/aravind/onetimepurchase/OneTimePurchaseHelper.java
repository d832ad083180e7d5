/*
 * Stand-in for the maker's one-time-offer library (see PremiumOneTime.java): the error callback type.
 */
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimePurchaseHelper {
    public interface ErrorCallback {
        void onError(Context context);
    }
}

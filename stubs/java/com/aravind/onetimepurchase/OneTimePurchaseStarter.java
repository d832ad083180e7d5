/*
 * Stand-in for the maker's one-time-offer library (see PremiumOneTime.java): the offer is never
 * bought here, so starting it asks the app to remind the user of it.
 */
package com.aravind.onetimepurchase;

import android.app.Activity;

public class OneTimePurchaseStarter {
    public void start(String packageName, PremiumOneTime.NotificationListener listener, Activity activity,
                      OneTimePurchaseHelper.ErrorCallback onError) {
        listener.onSendNotification();
    }
}

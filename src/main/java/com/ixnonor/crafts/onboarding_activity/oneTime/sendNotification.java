package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;

/**
 * The daily alarm of the one-time offer: posts its notification, which opens the app on the offer.
 */
public class sendNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent alarm) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fromOneTimeNotifiacation", true);
        WmPremiumNewNotify.post(context, 106, R.string.notify_offer_title, R.string.notify_offer_text, intent);
    }
}

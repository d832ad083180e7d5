package com.ixnonor.crafts.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Reminds of the premium offer every third day. A tap opens the app on the premium screen.
 */
public class WmPremiumlNotify extends Worker {

    public WmPremiumlNotify(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromCardView", "fromCardNotifyPremium");
        WmPremiumNewNotify.post(getApplicationContext(), 171, R.string.notify_premium_title, R.string.notify_premium_evening_text, intent);
        return Result.success();
    }
}

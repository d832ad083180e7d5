package com.ixnonor.crafts.work_manager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.guided.meditation.focus.R;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Reminds the user, a day after the last visit, to keep the streak going. A tap opens the app.
 */
public class WmStreakNotify extends Worker {

    public WmStreakNotify(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        WmPremiumNewNotify.post(getApplicationContext(), 172, R.string.notify_streak_title, R.string.notify_streak_text,
                new Intent(getApplicationContext(), MainActivity.class));
        return Result.success();
    }
}

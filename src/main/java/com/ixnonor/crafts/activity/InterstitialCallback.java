package com.ixnonor.crafts.activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Opens the video list MainActivity was about to open once the interstitial in front of it is
 * gone, or could not be shown.
 */
public class InterstitialCallback extends FullScreenContentCallback {
    private final MainActivity activity;
    private final String code;
    private final String effectName;
    private final boolean tag;
    private final boolean sliding;

    public InterstitialCallback(MainActivity activity, String code, String effectName, boolean tag, boolean sliding) {
        this.activity = activity;
        this.code = code;
        this.effectName = effectName;
        this.tag = tag;
        this.sliding = sliding;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        MainActivity.adShownBefore = true;
        activity.openVideoList(code, effectName, tag, sliding);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        activity.openVideoList(code, effectName, tag, sliding);
    }
}

package com.bravovex.sevendiamonds;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.d("MainActivity", "Interstitial ad loaded");
    }

    @Override
    public void onAdClosed() {
        // After a result ad, a new interstitial is loaded; otherwise the pending reward is handed
        // out on the next resume.
        if (activity.adShownAfterResult) {
            activity.adShownAfterResult = false;
            activity.loadInterstitial();
        } else {
            activity.payRewardOnResume = true;
        }
    }
}

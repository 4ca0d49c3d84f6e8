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
        // After a result ad, a new interstitial is loaded; otherwise one is queued for the next
        // resume.
        if (activity.adShownAfterResult) {
            activity.adShownAfterResult = false;
            activity.loadInterstitial();
        } else {
            activity.showAdOnResume = true;
        }
    }
}

/*
 * Reacts to AppLovin display events: a shown ad is only logged, while hiding one starts a preload
 * on the activity's ad view.
 */
package com.bravovex.sevendiamonds;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.bravovex.sevendiamonds.util.Logger;

class AdDisplayListener implements AppLovinAdDisplayListener {

    final MainActivity activity;

    AdDisplayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // The activity is passed as the context, and applovinAdView must already be set when an ad
        // is hidden.
        this.activity.applovinAdView.preload(this.activity);
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        Logger.debug("MainActivity", "APPLOVIN AD DISPLAYED!");
    }
}

/*
 * Reacts to AppLovin ad clicks by writing one debug line tagged MainActivity; the click goes no
 * further.
 */
package com.bravovex.sevendiamonds;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.bravovex.sevendiamonds.util.Logger;

class AdClickListener implements AppLovinAdClickListener {
    final MainActivity activity;

    AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        Logger.debug("MainActivity", "APPLOVIN AD CLICKED!");
    }
}

// Stand-in for the AppLovin SDK (not served by any registry): the ad click callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}

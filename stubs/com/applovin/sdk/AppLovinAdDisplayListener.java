// Stand-in for the AppLovin SDK (not served by any registry): the ad display callbacks, hidden
// and displayed.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adHidden(AppLovinAd ad);

    void adDisplayed(AppLovinAd ad);
}

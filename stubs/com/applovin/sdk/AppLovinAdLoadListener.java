// Stand-in for the AppLovin SDK (not served by any registry): the ad load callbacks, received
// and failed.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorId);
}

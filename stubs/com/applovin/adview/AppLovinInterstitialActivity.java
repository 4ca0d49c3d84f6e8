// Stand-in for the AppLovin SDK (not served by any registry): what q and r use of the
// interstitial screen, which the stand-in never opens.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialActivity {
    com.applovin.a.b.a h;
    boolean j;
    AppLovinIncentivizedInterstitial c;

    static void access$3300(AppLovinInterstitialActivity activity, AppLovinAd ad) {
    }

    static void access$3700(AppLovinInterstitialActivity activity, AppLovinAd ad) {
    }
}

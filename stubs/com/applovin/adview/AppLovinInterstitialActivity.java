// Stand-in for the AppLovin SDK (not served by any registry): what q and r use of the
// interstitial screen, which the stand-in never opens.
package com.applovin.adview;

public class AppLovinInterstitialActivity {
    com.applovin.a.b.a h;
    boolean j;
    c c;

    static void access$3300(AppLovinInterstitialActivity activity, com.applovin.c.a ad) {
    }

    static void access$3700(AppLovinInterstitialActivity activity, com.applovin.c.a ad) {
    }
}

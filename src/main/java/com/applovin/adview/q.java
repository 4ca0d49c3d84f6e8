/*
 * Passes display events on to the interstitial activity: hiding goes straight to the activity,
 * while a display first stores the ad on the activity.
 */
package com.applovin.adview;

class q
  implements com.applovin.sdk.AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity a;
  
  q(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void adHidden(com.applovin.sdk.AppLovinAd ad)
  {
    AppLovinInterstitialActivity.access$3300(this.a, ad);
  }
  
  public void adDisplayed(com.applovin.sdk.AppLovinAd ad)
  {
    // The cast throws ClassCastException for any ad that is not a com.applovin.a.b.a, and it runs
    // before j is checked.
    this.a.h = ((com.applovin.a.b.a)ad);
    if (!this.a.j) {
      AppLovinInterstitialActivity.access$3700(this.a, ad);
    }
  }
}

package com.applovin.adview;

class r
  implements com.applovin.sdk.AppLovinAdClickListener
{
  final AppLovinInterstitialActivity a;
  
  r(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void adClicked(com.applovin.sdk.AppLovinAd ad)
  {
    com.applovin.sdk.AppLovinAdClickListener listener = this.a.c.f();
    if (listener != null) {
      listener.adClicked(ad);
    }
  }
}

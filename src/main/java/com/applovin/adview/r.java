package com.applovin.adview;

class r
  implements com.applovin.c.b
{
  final AppLovinInterstitialActivity a;
  
  r(AppLovinInterstitialActivity activity)
  {
    this.a = activity;
  }
  
  public void a(com.applovin.c.a ad)
  {
    com.applovin.c.b listener = this.a.c.f();
    if (listener != null) {
      listener.a(ad);
    }
  }
}

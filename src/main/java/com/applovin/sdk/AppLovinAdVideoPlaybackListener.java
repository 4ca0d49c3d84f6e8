/*
 * Hears an ad video's start, and its end with the watched fraction.
 */
package com.applovin.sdk;

public abstract interface AppLovinAdVideoPlaybackListener
{
  public abstract void videoPlaybackEnded(AppLovinAd ad, double watchedFraction, boolean fullyWatched);
  
  public abstract void videoPlaybackBegan(AppLovinAd ad);
}

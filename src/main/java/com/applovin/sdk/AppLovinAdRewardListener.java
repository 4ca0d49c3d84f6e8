/*
 * Callbacks on a rewarded ad's outcome: its validation failing with a code, the reward verified,
 * over quota or rejected with a map of details, or the user declining to watch.
 */
package com.applovin.sdk;

import java.util.Map;

public abstract interface AppLovinAdRewardListener
{
  public abstract void validationRequestFailed(AppLovinAd ad, int code);
  
  public abstract void userRewardVerified(AppLovinAd ad, Map map);
  
  public abstract void userOverQuota(AppLovinAd ad, Map map);
  
  public abstract void userRewardRejected(AppLovinAd ad, Map map);
  
  public abstract void userDeclinedToViewAd(AppLovinAd ad);
}

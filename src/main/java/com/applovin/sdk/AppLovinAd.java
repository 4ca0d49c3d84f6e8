/*
 * An ad as the SDK hands it over, with its id, size and type.
 */
package com.applovin.sdk;

public abstract interface AppLovinAd
{
  /**
   * The ad's numeric id.
   */
  public abstract long getAdIdNumber();
  
  public abstract AppLovinAdSize getSize();
  
  public abstract AppLovinAdType getType();
}

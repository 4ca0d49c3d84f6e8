package com.applovin.c;

public abstract interface j
{
  /**
   * Called when playback ends, with the watched fraction and whether it finished.
   */
  public abstract void a(a ad, double watchedFraction, boolean fullyWatched);
  
  public abstract void b_(a ad);
}

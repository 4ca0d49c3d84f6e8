package com.applovin.c;

public abstract interface a
{
  /**
   * Single long-valued accessor on the ad; its meaning is defined by implementations.
   */
  public abstract long a();
  
  public abstract g b();
  
  public abstract h c();
}

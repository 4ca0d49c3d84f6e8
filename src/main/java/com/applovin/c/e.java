package com.applovin.c;

import java.util.Map;

public abstract interface e
{
  /**
   * Failure callback carrying an integer code instead of a result map.
   */
  public abstract void a(a ad, int code);
  
  public abstract void a(a ad, Map map);
  
  public abstract void b(a ad, Map map);
  
  public abstract void c(a ad, Map map);
  
  public abstract void c_(a ad);
}

// Stand-in for the AppLovin SDK (not served by any registry): the ad click callback.
package com.applovin.c;

public interface b {
    void a(a ad);
}

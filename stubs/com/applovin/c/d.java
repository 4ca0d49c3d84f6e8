// Stand-in for the AppLovin SDK (not served by any registry): the ad load callbacks, received
// and failed.
package com.applovin.c;

public interface d {
    void a(a ad);

    void a(int errorId);
}

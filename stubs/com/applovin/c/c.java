// Stand-in for the AppLovin SDK (not served by any registry): the ad display callbacks, hidden
// (a_) and displayed (b).
package com.applovin.c;

public interface c {
    void a_(a ad);

    void b(a ad);
}

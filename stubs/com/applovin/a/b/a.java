// Stand-in for the AppLovin SDK (not served by any registry): an ad with no id, b() or c().
package com.applovin.a.b;

import com.applovin.c.g;
import com.applovin.c.h;

public class a implements com.applovin.c.a {
    public long a() {
        return 0;
    }

    public g b() {
        return null;
    }

    public h c() {
        return null;
    }
}

// Stand-in for the AppLovin SDK (not served by any registry): an ad with no id, size or type.
package com.applovin.a.b;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

public class a implements AppLovinAd {
    public long getAdIdNumber() {
        return 0;
    }

    public AppLovinAdSize getSize() {
        return null;
    }

    public AppLovinAdType getType() {
        return null;
    }
}

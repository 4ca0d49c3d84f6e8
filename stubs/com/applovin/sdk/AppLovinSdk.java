// Stand-in for the AppLovin SDK (not served by any registry): starting the SDK does nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /**
     * Does nothing here, unlike AppLovin, which starts its SDK.
     */
    public static void initializeSdk(Context context) {
    }
}

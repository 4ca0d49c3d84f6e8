// Stand-in for the AppLovin SDK (not served by any registry): starting the SDK does nothing.
package com.applovin.c;

import android.content.Context;

public class n {
    public static void b(Context context) {
    }
}

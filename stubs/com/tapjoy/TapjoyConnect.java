// Stand-in for the Tapjoy SDK (not served by any registry): connecting does nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
    /**
     * Does nothing here, unlike Tapjoy, which connects to its service.
     */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
    }
}

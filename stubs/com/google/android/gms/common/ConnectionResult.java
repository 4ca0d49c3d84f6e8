// Stand-in for Google Play services (not served by any registry): a failed connection, which the
// stand-in client never reports; it has no resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public boolean hasResolution() {
        // Always false here, while Play services can offer a resolution.
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
    }

    public int getErrorCode() {
        return 0;
    }
}

// Stand-in for Google Play services (not served by any registry): it has no error dialog of its own.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // Always null here, while Play services returns a dialog for many errors.
        return null;
    }
}

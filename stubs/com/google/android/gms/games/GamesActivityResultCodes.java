// Stand-in for Google Play Games services (not served by any registry): activity result codes.
package com.google.android.gms.games;

import android.app.Activity;

public class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = Activity.RESULT_FIRST_USER;
}

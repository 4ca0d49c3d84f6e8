// Stand-in for Google Play Games services (not served by any registry): status codes.
package com.google.android.gms.games;

public class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}

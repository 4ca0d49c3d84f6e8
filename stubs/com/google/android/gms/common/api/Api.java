// Stand-in for Google Play services (not served by any registry): a token naming an API for the
// client builder.
package com.google.android.gms.common.api;

public class Api {
}

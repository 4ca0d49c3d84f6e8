// Stand-in for Google Play services (not served by any registry): a token naming an OAuth scope for
// the client builder.
package com.google.android.gms.common.api;

public class Scope {
}

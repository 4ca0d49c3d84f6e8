/*
 * Computed once at class load: true on API level 21 (Lollipop) or later.
 */
package com.bravovex.sevendiamonds;

import android.os.Build;

public class ApiLevelCheck {
    public final static boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
}

// Stand-in for Google Mobile Ads (not served by any registry): the ad event callbacks.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

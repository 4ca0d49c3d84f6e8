// Stand-in for the AppLovin SDK (not served by any registry): a rewarded interstitial whose ad
// preloads at once and, when shown, is reported as displayed, watched to the end and hidden.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.c.b;
import com.applovin.c.d;
import com.applovin.c.e;
import com.applovin.c.j;

import java.util.Collections;

public class c {
    private com.applovin.a.b.a ad;
    private b clickListener;

    public static c a(Context context) {
        return new c();
    }

    public void a(d listener) {
        ad = new com.applovin.a.b.a();
        listener.a(ad);
    }

    public boolean a() {
        return ad != null;
    }

    public void a(Activity activity, e rewardListener, j playbackListener,
            com.applovin.c.c displayListener, b clickListener) {
        com.applovin.a.b.a shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        this.clickListener = clickListener;
        displayListener.b(shown);
        playbackListener.b_(shown);
        playbackListener.a(shown, 100.0, true);
        rewardListener.a(shown, Collections.emptyMap());
        displayListener.a_(shown);
    }

    b f() {
        return clickListener;
    }
}

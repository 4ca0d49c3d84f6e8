package com.bravovex.sevendiamonds;

import com.applovin.c.a;
import com.applovin.c.c;
import com.applovin.c.d;
import com.bravovex.sevendiamonds.util.Logger;

class AdDisplayListener implements c {

    final MainActivity activity;

    AdDisplayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a_(a ad) {
        this.activity.applovinAdView.a((d) this.activity);
    }

    @Override
    public void b(a ad) {
        Logger.debug("MainActivity", "APPLOVIN AD DISPLAYED!");
    }
}

package com.bravovex.sevendiamonds;

import com.applovin.c.a;
import com.applovin.c.b;
import com.bravovex.sevendiamonds.util.Logger;

class AdClickListener implements b {
    final MainActivity activity;

    AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Click only logs; no reward or state change.
     */
    @Override
    public void a(a ad) {
        Logger.debug("MainActivity", "APPLOVIN AD CLICKED!");
    }
}

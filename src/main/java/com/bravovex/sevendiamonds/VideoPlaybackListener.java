package com.bravovex.sevendiamonds;

import com.applovin.c.a;
import com.applovin.c.j;
import com.bravovex.sevendiamonds.util.Logger;

/**
 * Grants the pending reward when playback ends, whatever fraction was watched.
 */
class VideoPlaybackListener implements j {
    final MainActivity activity;

    VideoPlaybackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a ad, double watchedFraction, boolean fullyWatched) {
        Logger.debug("MainActivity", "APPLOVIN VIDEO PLAYBACK ENDED!");
        // Called even for partial views since watchedFraction and fullyWatched are ignored.
        this.activity.applyPendingReward();
    }

    @Override
    public void b_(a ad) {
        Logger.debug("MainActivity", "APPLOVIN VIDEO PLAYBACK BEGAN!");
    }
}

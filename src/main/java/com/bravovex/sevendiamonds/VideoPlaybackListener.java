/*
 * Tracks AppLovin video playback: the start is only logged, and the end is logged before
 * MainActivity's pending reward is applied.
 */
package com.bravovex.sevendiamonds;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.bravovex.sevendiamonds.util.Logger;

class VideoPlaybackListener implements AppLovinAdVideoPlaybackListener {
    final MainActivity activity;

    VideoPlaybackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double watchedFraction, boolean fullyWatched) {
        Logger.debug("MainActivity", "APPLOVIN VIDEO PLAYBACK ENDED!");
        // watchedFraction and fullyWatched are not checked, so playback that ends at 10% still
        // applies the reward.
        this.activity.applyPendingReward();
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        Logger.debug("MainActivity", "APPLOVIN VIDEO PLAYBACK BEGAN!");
    }
}

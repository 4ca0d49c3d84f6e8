package com.bravovex.sevendiamonds;

class PendingRewardRunnable implements Runnable {
    /**
     * A strong reference: the activity stays reachable until this runnable is dropped.
     */
    final MainActivity activity;

    PendingRewardRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hands out the reward held while the interstitial was showing.
        activity.finishPendingReward();
    }
}

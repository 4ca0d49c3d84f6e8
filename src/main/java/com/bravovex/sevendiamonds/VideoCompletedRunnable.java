/*
 * VungleEventListener posts this to the UI thread after a fully watched video; it asks
 * MainActivity to apply the pending reward.
 */
package com.bravovex.sevendiamonds;

class VideoCompletedRunnable implements Runnable {
    final VungleEventListener listener;

    VideoCompletedRunnable(VungleEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.applyPendingReward();
    }
}

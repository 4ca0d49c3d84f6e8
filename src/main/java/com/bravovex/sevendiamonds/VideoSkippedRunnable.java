/*
 * Runs on the UI thread when a Vungle video ends before completion, calling
 * MainActivity.resetPending instead of applying the reward.
 */
package com.bravovex.sevendiamonds;

class VideoSkippedRunnable implements Runnable {
    final VungleEventListener listener;

    VideoSkippedRunnable(VungleEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.resetPending();
    }
}

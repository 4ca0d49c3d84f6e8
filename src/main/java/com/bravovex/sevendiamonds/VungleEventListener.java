/*
 * Turns Vungle playback events into reward handling on MainActivity. A completed view posts
 * VideoCompletedRunnable, a partial view posts VideoSkippedRunnable, and an unavailable ad posts
 * VideoUnavailableRunnable. Start, end and playability events are ignored.
 */
package com.bravovex.sevendiamonds;

import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {
    final MainActivity activity;

    VungleEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView) {}

    @Override
    public void onAdStart() {}

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // Only the completion flag decides the outcome; watchedMillis and videoDurationMillis are
        // not compared.
        if (isCompletedView) {
            // runOnUiThread runs the work at once when already on the main thread; otherwise it
            // posts the work there.
            activity.runOnUiThread(new VideoCompletedRunnable(this));
        } else {
            activity.runOnUiThread(new VideoSkippedRunnable(this));
        }
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {}

    @Override
    public void onAdUnavailable(String reason) {
        activity.runOnUiThread(new VideoUnavailableRunnable(this));
    }
}

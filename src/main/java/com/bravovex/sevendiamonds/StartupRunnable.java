package com.bravovex.sevendiamonds;

class StartupRunnable implements Runnable {
    final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Defers startup work to when this runnable is posted.
        activity.finishPendingReward();
    }
}

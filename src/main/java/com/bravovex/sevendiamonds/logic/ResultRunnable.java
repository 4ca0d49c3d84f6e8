/*
 * Counts on a background thread from the animator's startValue up to the current credits. It posts
 * each value to resultHandler about every 100 ms and then posts -1 as the end marker.
 */
package com.bravovex.sevendiamonds.logic;

import android.os.Bundle;
import android.os.Message;

import com.bravovex.sevendiamonds.util.Preferences;

class ResultRunnable implements Runnable {
    final CountAnimator animator;

    ResultRunnable(CountAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        try {
            // The credits are read again on every pass, so a change while counting moves the
            // limit. For example, a start of 10 and credits of 12 send 10, 11, 12 and then -1. A
            // start above the credits sends only -1.
            for(long i = animator.startValue;i <= Preferences.getCredits();i++) {

                // Checking to see that the runnable is not interrupted:
                if(Thread.currentThread().isInterrupted()) {
                    // Breaking out still sends the -1 marker. An interrupt during sleep throws
                    // instead and skips it.
                    break;
                }

                Thread.sleep(100);
                Bundle bundle = new Bundle();
                bundle.putLong("i", i);
                Message msg = animator.resultHandler.obtainMessage();
                msg.setData(bundle);
                animator.resultHandler.sendMessage(msg);
            }

            // -1 signals the end of counting
            Bundle bundle = new Bundle();
            bundle.putLong("i", -1L);
            Message msg = animator.resultHandler.obtainMessage();
            msg.setData(bundle);
            animator.resultHandler.sendMessage(msg);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Counts from 0 up to maxValue inclusive on a background thread. It posts each value to the
 * animator's countHandler about every 100 ms. For example, a maxValue of 20 sends 21 messages over
 * roughly 2.1 seconds.
 */
package com.bravovex.sevendiamonds.logic;

import android.os.Bundle;
import android.os.Message;

class CountRunnable implements Runnable {
    final CountAnimator animator;
    private final int maxValue;

    CountRunnable(CountAnimator animator, int maxValue) {
        this.animator = animator;
        this.maxValue = maxValue;
    }

    @Override
    public void run() {
        try {
            for (int i = 0;i<=maxValue;i++) {

                // Stops early when the thread is interrupted. An interrupt during sleep throws
                // instead and is caught below, which also ends the loop.
                if(Thread.currentThread().isInterrupted()){
                    break;
                }

                Thread.sleep(100);
                Bundle bundle = new Bundle();
                bundle.putInt("i", i);
                Message msg = animator.countHandler.obtainMessage();
                msg.setData(bundle);
                animator.countHandler.sendMessage(msg);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Restarts the logo shine after AnimationLoopListener's random pause. It picks one of
 * MainActivity.shineAnimations at random and attaches the given listener, so the end of this run
 * schedules the next.
 */
package com.bravovex.sevendiamonds;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

class AnimationRestartRunnable implements Runnable {

    final AnimationLoopListener loop;
    private final ImageView imageView;
    private final Animation.AnimationListener listener;

    AnimationRestartRunnable(AnimationLoopListener loop, ImageView view, Animation.AnimationListener listener) {
        this.loop = loop;
        this.imageView = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When the activity is not resumed, nothing is started or posted, so the chain of restarts
        // ends here.
        if (loop.starter.activity.isResumed) {
            Animation anim
                    = AnimationUtils.loadAnimation(loop.starter.activity.getContext(), MainActivity.shineAnimations[(int) (Math.random() * MainActivity.shineAnimations.length)]);
            imageView.startAnimation(anim);
            anim.setAnimationListener(this.listener);
        }
    }
}

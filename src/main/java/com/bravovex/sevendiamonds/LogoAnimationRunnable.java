/*
 * Starts the logo shine loop. When the activity is resumed, it shows the image, runs a randomly
 * chosen shine animation and attaches an AnimationLoopListener. At the end of the animation, that
 * listener hides the image and hands off to AnimationRestartRunnable for the next round.
 */
package com.bravovex.sevendiamonds;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

class LogoAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final ImageView imageView;

    LogoAnimationRunnable(MainActivity activity, ImageView view) {
        this.activity = activity;
        this.imageView = view;
    }

    @Override
    public void run() {
        // When the activity is not resumed, the run does nothing and no loop begins.
        if (activity.isResumed) {
            try {
                // A null image view skips the animation quietly rather than throwing.
                if (imageView != null) {
                    Animation anim
                            = AnimationUtils.loadAnimation(activity.getContext(), MainActivity.shineAnimations[(int) (Math.random() * MainActivity.shineAnimations.length)]);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(anim);
                    anim.setAnimationListener(new AnimationLoopListener(this, this.imageView));
                }
            } catch (Exception e) {
                // Any failure, such as a missing animation resource, is printed and the loop
                // simply does not start.
                e.printStackTrace();
            }
        }
    }
}

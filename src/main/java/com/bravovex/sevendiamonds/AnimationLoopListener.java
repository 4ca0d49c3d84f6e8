/*
 * Closes one round of the logo shine loop. When an animation ends, it hides the image and
 * schedules an AnimationRestartRunnable, which starts a new random shine and attaches this same
 * listener again.
 */
package com.bravovex.sevendiamonds;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationLoopListener implements Animation.AnimationListener {
    final LogoAnimationRunnable starter;
    private final ImageView imageView;

    AnimationLoopListener(LogoAnimationRunnable starter, ImageView view) {
        this.starter = starter;
        this.imageView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
        // The delay is Math.random() times 10000, cut to a long: a draw of 0.42 waits 4200 ms, so
        // pauses run from 0 to just under 10 s.
        imageView.postDelayed(new AnimationRestartRunnable(this, this.imageView, this), (long) (Math.random() * 10000));
    }
}

/*
 * Delayed task that BonusFragment posts for each mask image; when it runs, it makes that mask
 * visible and plays the shine animation on it.
 */
package com.bravovex.sevendiamonds.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bravovex.sevendiamonds.R;

class ShineRunnable implements Runnable {
    final BonusFragment fragment;
    private final ImageView mask;

    ShineRunnable(BonusFragment bonusFragment, ImageView maskView) {
        fragment = bonusFragment;
        mask = maskView;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failing shine does not propagate out of the
        // posted task.
        try {
            if (mask != null) {
                final Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shine);
                mask.setVisibility(View.VISIBLE);
                mask.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

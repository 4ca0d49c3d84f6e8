/*
 * Listens to a tile's reveal animation: when it starts, the controller plays the spin sound for
 * the tile, and when it ends, the controller is told to reset that tile. Both calls are skipped
 * while the adapter has no controller.
 */
package com.bravovex.sevendiamonds.adapters;

import android.view.animation.Animation;

import com.bravovex.sevendiamonds.model.Reward;

class RevealAnimationListener
        implements Animation.AnimationListener {
    final GameItemAdapter owner;

    private final Reward tile;

    RevealAnimationListener(GameItemAdapter owner, Reward tile) {
        this.owner = owner;
        this.tile = tile;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.controller != null) {
            owner.controller.playSpinSound(tile);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* Ignored */
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.controller != null) {
            owner.controller.onItemReset(tile);
        }
    }
}

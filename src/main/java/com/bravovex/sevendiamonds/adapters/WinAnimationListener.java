/*
 * Coordinates the win animations running on all matching tiles through each tile's animating flag.
 * A listener whose animation ends while no selected tile is still flagged posts a DelayedCardTask
 * to the main thread 750 ms later with the last selected tile. Every listener that ends also stops
 * its own tile's sound.
 */
package com.bravovex.sevendiamonds.adapters;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.bravovex.sevendiamonds.model.Reward;

class WinAnimationListener
        implements Animation.AnimationListener {
    final GameItemAdapter owner;

    private final Reward tile;

    WinAnimationListener(GameItemAdapter owner, Reward tile) {
        this.owner = owner;
        this.tile = tile;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Flag read by the other tiles' listeners in onAnimationEnd to tell whether the sequence
        // is still running.
        tile.setAnimating(true);

        if (owner.controller != null) {
            owner.controller.playEndSound(tile);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* Ignored */
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tile.setAnimating(false);

        if (owner.controller != null) {
            final Reward[] tiles = owner.controller.getSelectedItems();
            // Ends as the final array entry when every tile is done; with an empty array it stays
            // null and is passed on as null.
            Reward lastTile = null;
            boolean finished = true;

            // The sequence is finished only when no tile is still animating
            for (Reward curTile : tiles) {
                if (!curTile.isAnimating()) {
                    lastTile = curTile;
                } else {
                    finished = false;
                    break;
                }
            }

            if (finished) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DelayedCardTask(this, lastTile), 750);
            }

            owner.controller.stopSound(tile);
        }
    }
}

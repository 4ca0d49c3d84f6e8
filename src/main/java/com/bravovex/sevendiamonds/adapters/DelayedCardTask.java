/*
 * Runnable posted after the win animations end; when it runs it reads the controller from the
 * listener's adapter and hands the tile over, doing nothing if none is set.
 */
package com.bravovex.sevendiamonds.adapters;

import com.bravovex.sevendiamonds.model.Reward;

class DelayedCardTask
        implements Runnable {
    final WinAnimationListener listener;

    private final Reward tile;

    DelayedCardTask(WinAnimationListener listener, Reward tile) {
        this.listener = listener;
        this.tile = tile;
    }

    @Override
    public void run() {
        if (listener.owner.controller != null) {
            listener.owner.controller.onWinningItem(tile);
        }
    }
}

package com.bravovex.sevendiamonds.callbacks;

import android.content.Context;

import com.bravovex.sevendiamonds.model.Reward;

/**
 * Mini game controller that the tile grid and its animations report to.
 */
public interface MiniGameCallback {
    Context getContext();

    boolean selectItem(Reward item);

    Reward[] getSelectedItems();

    boolean isSelectionMatching(Reward item);

    /**
     * Reports the tile that completed a match; the tests win by picking three tiles of one reward
     * type.
     */
    void onWinningItem(Reward item);

    void playSpinSound(Reward item);

    void onItemReset(Reward item);

    void playEndSound(Reward item);

    void stopSound(Reward item);
}

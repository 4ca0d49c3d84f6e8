/*
 * Delayed task that BonusFragment posts in onResume; when it runs, it ends the bonus screen
 * through finishBonus.
 */
package com.bravovex.sevendiamonds.fragments;

class BonusAutoCloseRunnable implements Runnable {
    final BonusFragment fragment;

    BonusAutoCloseRunnable(BonusFragment bonusFragment) {
        fragment = bonusFragment;
    }

    @Override
    public void run() {
        fragment.finishBonus();
    }
}

package com.bravovex.sevendiamonds.wheel;

/**
 * Hears the start and the end of each WheelView.scroll() call, once each.
 */
public interface WheelScrollListener {
    /**
     * Called before the animator starts, so currentItem is still the start item.
     */
    void onWheelScrollStarted(WheelView wheel);

    void onWheelScrollFinished(WheelView wheel);
}

package com.bravovex.sevendiamonds.wheel;

/**
 * Hears every change of a WheelView's current item, including those passed during a scroll.
 */
public interface WheelChangeListener {
    /**
     * Both values are item indexes, already wrapped when the wheel is cyclic.
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}

package com.bravovex.sevendiamonds.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bravovex.sevendiamonds.callbacks.MiniGameCallback;

/**
 * The mini game's tile grid, which keeps the game that its tiles report to.
 */
public class MiniGameRecyclerView
        extends RecyclerView {
    /**
     * Null until setMiniGameCallback runs.
     */
    private MiniGameCallback callback;

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public MiniGameRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMiniGameCallback(MiniGameCallback callback) {
        this.callback = callback;
    }
}

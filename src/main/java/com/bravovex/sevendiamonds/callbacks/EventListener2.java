package com.bravovex.sevendiamonds.callbacks;

import android.os.Bundle;

/**
 * Callbacks keyed by item id, with a start, an end and any number of events carrying extra
 * arguments.
 */
public interface EventListener2 {
    void onItemStart(int itemId);

    void onItemEnd(int itemId);

    void onItemEvent(int itemId, Bundle eventArgs);
}

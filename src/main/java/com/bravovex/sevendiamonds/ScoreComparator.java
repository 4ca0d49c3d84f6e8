package com.bravovex.sevendiamonds;

import com.bravovex.sevendiamonds.model.Reward;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final MainActivity activity;

    ScoreComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareOrders((Reward) lhs, (Reward) rhs);
    }

    public int compareOrders(Reward lhs, Reward rhs) {
        // Ascending by order; subtraction can overflow when orders differ by more than the int
        // range.
        return lhs.getOrder() - rhs.getOrder();
    }
}

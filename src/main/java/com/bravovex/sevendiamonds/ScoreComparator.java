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
        return compareScores((Reward) lhs, (Reward) rhs);
    }

    public int compareScores(Reward lhs, Reward rhs) {
        // Ascending by score; subtraction can overflow when scores differ by more than the int
        // range.
        return lhs.getOrder() - rhs.getOrder();
    }
}

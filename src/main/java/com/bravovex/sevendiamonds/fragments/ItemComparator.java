/*
 * Orders Reward objects by their order value, ascending, with null entries after all others and
 * the same reference always equal.
 */
package com.bravovex.sevendiamonds.fragments;

import com.bravovex.sevendiamonds.model.Reward;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final MiniGameFragment fragment;

    ItemComparator(MiniGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((Reward) lhs, (Reward) rhs);
    }

    public int compareItems(Reward lhs, Reward rhs) {
        // Subtracts the two order values. For example, orders 2 and 5 give -3, so the first sorts
        // earlier.
        return lhs == rhs ? 0 : lhs == null ? 1 : rhs == null ? -1 : lhs.getOrder() - rhs.getOrder();
    }
}

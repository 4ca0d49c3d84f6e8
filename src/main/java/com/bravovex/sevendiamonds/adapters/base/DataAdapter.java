/*
 * Contract for a source of item views: a count, a view per position with an optional view to
 * reuse, an empty-state view, and observer registration.
 */
package com.bravovex.sevendiamonds.adapters.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface DataAdapter {
    int getCount();

    View getView(int position,
                 View convertView,
                 ViewGroup parent);

    View getEmptyView(View convertView,
                      ViewGroup parent);

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}

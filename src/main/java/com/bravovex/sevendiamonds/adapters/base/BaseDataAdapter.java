/*
 * Base for DataAdapter implementations: it keeps registered DataSetObservers in a list created on
 * first use and returns no empty view, leaving count and item views to subclasses.
 */
package com.bravovex.sevendiamonds.adapters.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseDataAdapter
        implements DataAdapter {
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView,
                             ViewGroup parent) {
        return null;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        // Created on first registration; unregistering before then does nothing.
        if (observers == null) {
            observers = new LinkedList<>();
        }

        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}

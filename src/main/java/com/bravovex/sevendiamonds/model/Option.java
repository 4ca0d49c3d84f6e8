/*
 * Wraps one list of slot item ids, read from the "options" JSON key, that forms one alternative in
 * a Winning's combination list. Rule.validate checks each id against the known slot items, where
 * -1 names the shared empty item.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Option extends JsonEntity {
    @SerializedName("options")
    @Expose
    private List<Integer> options = new ArrayList<Integer>();

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Option loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    /**
     * Returns the live list, not a copy; it is null only if the JSON sets options to null.
     */
    public List<Integer> getOptions() {
        return this.options;
    }
}

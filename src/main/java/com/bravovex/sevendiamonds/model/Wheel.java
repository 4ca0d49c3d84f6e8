/*
 * Describes one reel. JSON gives its position index and ordered slot item ids, and Rule.validate
 * resolves each id into a SlotItem appended to slots in the same order.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel object that holds the slot items of a specific wheel.
 */
public class Wheel extends JsonEntity {
    @SerializedName("id")
    @Expose
    private int id = -1;

    @SerializedName("index")
    @Expose
    private int index;

    /**
     * May be null when the JSON omits slot_items; validate rejects that with an error that names
     * the wheel's index.
     */
    @SerializedName("slot_items")
    @Expose
    private List<Integer> slotItemIds;

    /**
     * Empty after parsing and filled only by Rule.validate, so slots.get(i) is the item for
     * slotItemIds.get(i).
     */
    private List<SlotItem> slots = new ArrayList<SlotItem>();

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Wheel loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public List<Integer> getSlotItemIds() {
        return slotItemIds;
    }

    public List<SlotItem> getSlots() {
        return slots;
    }
}

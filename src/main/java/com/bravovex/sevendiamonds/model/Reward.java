/*
 * Describes one reward entry read from JSON, with id, order, resource, type and value. It also
 * carries runtime state (selected, animating, count) that callers set. The copy constructor clones
 * only the configured fields into a fresh entry.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reward extends JsonEntity {
    @SerializedName("id")
    @Expose
    private int id = -1;

    @SerializedName("order")
    @Expose
    private int order;

    @SerializedName("res")
    @Expose
    private int res;

    @SerializedName("type")
    @Expose
    private int type = 0;

    @SerializedName("value")
    @Expose
    private int value;

    /**
     * Runtime state with no JSON names; setAnimating and isAnimating read and write highlighted.
     */
    private boolean selected;
    private boolean highlighted;
    private int count;

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    public Reward() {
    }

    /**
     * Copies only the configured fields, so the copy starts unselected, not animating and with
     * count 0. The int cast loses nothing, because getId returns the int id widened.
     */
    public Reward(Reward original) {
        setId((int)original.getId());
        setRes(original.getRes());
        setType(original.getType());
        setValue(original.getValue());
        setOrder(original.getOrder());
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Reward loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAnimating(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isAnimating() {
        return this.highlighted;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Describes one reel symbol. Its JSON gives an id, a name and a drawable name, and loadResource
 * turns that name into a resource id kept in resId. getEmpty supplies one shared placeholder with
 * id -1, which Rule.validate registers so combinations and wheels can refer to an empty position.
 */
package com.bravovex.sevendiamonds.model;

import android.content.Context;
import android.os.Bundle;

import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlotItem extends JsonEntity {
    @SerializedName("id")
    @Expose
    private int id = -1;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("res")
    @Expose
    private String res;

    /**
     * Not read from JSON; it stays zero until loadResource runs.
     */
    private int resId;
    /**
     * Single shared placeholder, created on the first getEmpty call.
     */
    private static SlotItem empty;

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected SlotItem loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public String getRes() {
        return res;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public static void loadResource(Context context, SlotItem slotItem) {
        slotItem.setResId(BitmapLoader.loadResId(slotItem.getRes(), context));
    }

    /**
     * The placeholder has a null name and res and a resId of 0. Every caller gets the same object,
     * so changing it affects all of them.
     */
    public static SlotItem getEmpty() {
        if(empty == null) {
            empty = new SlotItem();
            empty.setId(-1);
        }

        return empty;
    }
}

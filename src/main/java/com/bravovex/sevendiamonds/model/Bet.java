/*
 * Holds the points paid for one bet amount, read from JSON and stored in or restored from a Bundle
 * as a JSON string through JsonEntity. Winning.indexPoints keys these entries by bet so that
 * getPointsFor can look them up.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bet extends JsonEntity  {
    @SerializedName("bet")
    @Expose
    private int bet;

    @SerializedName("points")
    @Expose
    private int points = 0;

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Bet loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        // Always -1, because a bet entry has no id of its own.
        return -1;
    }

    public int getBet() {
        return this.bet;
    }

    public int getPoints() {
        return this.points;
    }
}

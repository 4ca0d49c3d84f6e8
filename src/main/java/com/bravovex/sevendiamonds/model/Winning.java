/*
 * Describes one winning combination. JSON gives its id, name and check type, the points list per
 * bet amount, and one or more Options of slot ids. Rule.validate checks the Options and then calls
 * indexPoints, which builds the bet-to-Bet table that getPointsFor reads.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;
import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Winning extends JsonEntity {
    /**
     * Transient lookup from bet amount to its Bet, built by indexPoints and empty until then.
     */
    private transient SparseArray<Bet> pointsByBet = new SparseArray<Bet>();

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("check_type")
    @Expose
    private String checkType;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("points")
    @Expose
    private List<Bet> points;

    @SerializedName("combination")
    @Expose
    private List<Option> combinations = new ArrayList<Option>();

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Winning loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    @Override
    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public List<Bet> getPoints() {
        return points;
    }

    public List<Option> getCombinations() {
        return combinations;
    }

    public String getCheckType() {
        return checkType;
    }

    /**
     * Rebuilds from scratch on each call. A null points list leaves the table empty, and the same
     * bet listed twice throws with the winning's name.
     */
    public void indexPoints() {
        pointsByBet.clear();

        if(points != null) {
            for (Bet bet : points) {
                if(pointsByBet.indexOfKey(bet.getBet()) >= 0) {
                    throw new IllegalStateException("Betting points defined multiple times for the same bet. " +
                            "Winning: " + getName() + "!");
                }

                pointsByBet.put(bet.getBet(), bet);
            }
        }
    }

    /**
     * For example, with points for bets 1 and 5, getPointsFor(5) returns the second Bet and
     * getPointsFor(2) returns null.
     */
    public Bet getPointsFor(int bet) {
        return pointsByBet.get(bet);
    }
}

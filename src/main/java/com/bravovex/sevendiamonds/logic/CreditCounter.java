package com.bravovex.sevendiamonds.logic;

import android.app.Activity;

import com.bravovex.sevendiamonds.util.Preferences;

public class CreditCounter {
    public CreditCounter(Activity context) {
        // Preferences must be initialised before any credit or spin value is read.
        Preferences.initPrefs(context);
    }

    /**
     * Uses up a free spin if one is left, otherwise deducts the bet from the credits.
     *
     * @return the current credits as text
     */
    public String deductCredit() {
        int freeSpins = Preferences.getFreeSpins();

        // Free spins are used before credits; credits are not checked against the bet and can go
        // negative.
        if(freeSpins == 0) {
            int bet = Preferences.getBet();
            long credits = Preferences.getCredits();
            credits = credits - bet;
            Preferences.setCredits(credits);
        }
        else {
            // decrement the number of free spins by 1:
            freeSpins -= 1;
            Preferences.setFreeSpins(freeSpins);
        }

        // Returned as text for direct display.
        return "" + Preferences.getCredits();
    }
}

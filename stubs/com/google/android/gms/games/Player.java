// Stand-in for Google Play Games services (not served by any registry): a player and its
// display name.
package com.google.android.gms.games;

public class Player {
    /**
     * Always the same fixed name, unlike Play Games, which gives the player's own.
     */
    public String getDisplayName() {
        return "Player";
    }
}

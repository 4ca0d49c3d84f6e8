// Stand-in for Google Play Games services (not served by any registry): a player whose b() is the
// display name.
package com.google.android.gms.games;

public class Player {
    public String b() {
        return "Player";
    }
}

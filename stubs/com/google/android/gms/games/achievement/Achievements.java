// Stand-in for Google Play Games services (not served by any registry): unlocking is accepted, and
// the achievements screen is a plain intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
    /**
     * Records nothing here, unlike Play Games, which unlocks the achievement.
     */
    public void unlock(GoogleApiClient client, String achievementId) {
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.stub.ACHIEVEMENTS");
    }
}

// Stand-in for Google Play Games services (not served by any registry): every score submission
// succeeds, and the leaderboard screen is a plain intent.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public class Leaderboards {
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId,
            long score) {
        // Always reports STATUS_OK, while Play Games can return a failure status.
        return new PendingResult<>(new SubmitScoreResult());
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.stub.LEADERBOARD");
    }

    public static class SubmitScoreResult {
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }
}

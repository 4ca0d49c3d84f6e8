// Stand-in for Google Play Games services (not served by any registry): the API tokens and the
// achievements (g), leaderboards (h) and players (m) entry points.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {
    public static final Api b = new Api();
    public static final Api c = new Api();
    public static final Achievements g = new Achievements();
    public static final Leaderboards h = new Leaderboards();
    public static final Players m = new Players();
}

// Stand-in of the Play Games service: leaderboards keep each one's best score in memory, and their
// screen is an intent for the Play Games app. The game's server is not rebuilt.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final Object API = new Object();

    public static final class Leaderboards {

        /** The best score of each leaderboard, by leaderboard id. */
        public static final Map<String, Long> BEST_SCORES = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            BEST_SCORES.merge(leaderboardId, score, Math::max);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").setPackage("com.google.android.play.games");
        }
    }
}

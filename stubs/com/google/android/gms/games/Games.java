// Stand-in for Google Play Games (com.google.android.gms.games.Games). Achievements unlocked are remembered per
// client; the achievements screen's Intent lists them in EXTRA_UNLOCKED (ArrayList<String>, in unlock order).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class Games {

    public static final String EXTRA_UNLOCKED = "unlocked_achievements";

    public static final Api<Void> API = new Api<>();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private static final Map<GoogleApiClient, ArrayList<String>> unlocked = new WeakHashMap<>();

    public static final Achievements Achievements = new Achievements() {
        @Override
        public synchronized void unlock(GoogleApiClient client, String id) {
            ArrayList<String> ids = unlocked.get(client);
            if (ids == null) {
                unlocked.put(client, ids = new ArrayList<>());
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        @Override
        public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
            ArrayList<String> ids = unlocked.get(client);
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                    .putStringArrayListExtra(EXTRA_UNLOCKED, ids == null ? new ArrayList<String>() : new ArrayList<>(ids));
        }
    };

    /**
     * Does nothing here, so unlocked achievements stay; the library signs the player out.
     */
    public static void signOut(GoogleApiClient client) {
    }
}

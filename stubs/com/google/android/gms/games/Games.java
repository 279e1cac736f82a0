// Stand-in for Google Play Games (com.google.android.gms.games.Games). Achievements unlocked are remembered per
// client; the achievements screen's Intent lists them in EXTRA_UNLOCKED (ArrayList<String>, in unlock order).
// A client that is not connected is refused, as by the real library.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Games {

    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked_achievements";

    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private static final Map<GoogleApiClient, Set<String>> unlocked = new WeakHashMap<>();

    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
            synchronized (unlocked) {
                Set<String> ids = unlocked.get(client);
                if (ids == null) {
                    ids = new LinkedHashSet<>();
                    unlocked.put(client, ids);
                }
                ids.add(id);
            }
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            ArrayList<String> ids = new ArrayList<>();
            synchronized (unlocked) {
                Set<String> set = unlocked.get(client);
                if (set != null) {
                    ids.addAll(set);
                }
            }
            Intent intent = new Intent(ACTION_VIEW_ACHIEVEMENTS);
            intent.setPackage("com.google.android.gms");
            intent.putStringArrayListExtra(EXTRA_UNLOCKED, ids);
            return intent;
        }
    };

    private Games() {
    }

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        checkConnected(client);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}

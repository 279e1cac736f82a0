// Stand-in for Google Play Games (com.google.android.gms.games.achievement.Achievements): unlocks and the
// achievements screen.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {

    void unlock(GoogleApiClient client, String id);

    Intent getAchievementsIntent(GoogleApiClient client);
}

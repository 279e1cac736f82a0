// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): records the events given
// in LOGGED (tests read it). Names are checked as Firebase does (1-40 letters, digits and underscores,
// starting with a letter, no reserved prefix): an invalid event is dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String JOIN_GROUP = "join_group";
        public static final String LEVEL_UP = "level_up";
        public static final String POST_SCORE = "post_score";
        public static final String SELECT_CONTENT = "select_content";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static final class Param {
        public static final String SIGN_UP_METHOD = "sign_up_method";
        public static final String LEVEL = "level";
        public static final String SCORE = "score";
        public static final String ITEM_NAME = "item_name";
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static final List<LoggedEvent> LOGGED = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private static final Pattern VALID_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{0,39}$");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (name == null || !VALID_NAME.matcher(name).matches()) {
            Log.w("FA", "Invalid event name, dropped: " + name);
            return;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                Log.w("FA", "Event name uses a reserved prefix, dropped: " + name);
                return;
            }
        }
        LOGGED.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }
}

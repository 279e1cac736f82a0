// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): records the events given
// in LOGGED (tests read it).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
            this.params = params == null ? null : new Bundle(params);
        }
    }

    public static final List<LoggedEvent> LOGGED = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private FirebaseAnalytics() {
    }

    /**
     * Returns a new object on each call, whereas the library returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Records every call, with no check of the name or parameters, where the library checks and
     * uploads them.
     */
    public void logEvent(String name, Bundle params) {
        LOGGED.add(new LoggedEvent(name, params));
    }
}

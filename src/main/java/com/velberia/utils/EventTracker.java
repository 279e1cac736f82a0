package com.velberia.utils;

import android.content.Context;

/**
 * The SDK's own event log: FbAppEventLogger and FirebaseEventLogger mirror their events here
 * under names starting with "fb_" or "firebase_".
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void trackEvent(Context context, String eventName) {
        GeneralUtil.logDebug(TAG, "trackEvent " + eventName + " from " + context);
    }
}

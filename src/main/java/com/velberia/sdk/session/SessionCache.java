package com.velberia.sdk.session;

import android.content.Context;

import com.velberia.sdk.api.EGSDK;

/**
 * The logged-in user, kept until the SDK is destroyed.
 */
public class SessionCache {
    public static EGSDK.UserInfo userInfo;

    public static void saveUserInfo(Context context, EGSDK.UserInfo info) {
        userInfo = info;
    }

    public static void reset() {
        userInfo = null;
    }
}

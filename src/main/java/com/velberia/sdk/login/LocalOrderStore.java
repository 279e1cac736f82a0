/*
 * Thin store over SharedPreferences and FileStore. Most getters and setters read or write text
 * under a fixed key in PREFS, and the int and boolean getters parse that text on the way out.
 * Server params share that same key space, so a param named like an SDK key would overwrite it.
 * The android id alone goes through FileStore, and saved orders live in a separate prefs file that
 * this class only reads and clears.
 */
package com.velberia.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.velberia.utils.FileStore;
import com.velberia.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's local data. Every value is read under the key it is written with, in the SDK's prefs;
 * the server's params (saveParam) land there too, under their paramKey. The device-level ids go
 * through FileStore, so they outlive the app's own data when storage is granted.
 */
public class LocalOrderStore {
    /**
     * Main prefs file for tokens, flags, counters and server params.
     */
    static final String PREFS = "eg_sdk_data";
    static final String ORDERS_PREFS = "eg_sdk_orders";

    /**
     * The directory, file and prefs names that FileStore receives together for the android id.
     */
    public static final String DEVICE_DIR = "/velberia_sdk";
    public static final String DEVICE_FILE = "/device.txt";
    public static final String DEVICE_PREFS = "eg_sdk_device";

    /**
     * KEY_ANDROID_ID is used with FileStore, not PREFS; the other keys name entries in PREFS.
     */
    static final String KEY_TOKEN = "token";
    static final String KEY_UID = "uid";
    static final String KEY_EXPIRE = "expire_time";
    static final String KEY_GOOGLE_KEY = "googleKey";
    static final String KEY_ANDROID_ID = "android_id";
    static final String KEY_LOGIN_TYPE = "login_type";
    static final String KEY_LOGIN_COUNT = "login_count";
    static final String KEY_AUTO_LOGIN = "auto_login";
    static final String KEY_LOGGED_OUT = "logged_out";
    static final String KEY_SCORE_DONE = "score_done";

    /** Server params (paramInfoList keys) and their defaults when the server sent none. */
    public static final String PARAM_PAY_MODE = "pay_mode";
    public static final String PARAM_LOGIN_COUNT_LIMIT = "login_count_limit";
    public static final String PARAM_SCORE_INTERVAL = "score_interval";
    public static final String PARAM_RELATE_CHECK = "relate_check";

    /**
     * Every read of PREFS goes through here, and the typed getters parse the returned text, so a
     * non-numeric stored value makes the int getters throw NumberFormatException.
     */
    public static String getString(Context context, String key, String defValue) {
        return SharedPrefs.getPref(context, key, defValue, PREFS);
    }

    /**
     * Every write to PREFS goes through here, and ints and booleans arrive via String.valueOf,
     * e.g. a count of 5 is stored as "5" and true as "true".
     */
    public static void putString(Context context, String key, String value) {
        SharedPrefs.savePref(context, key, value, PREFS);
    }

    public static String getStoredString(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    /**
     * Writes a server param straight into PREFS, with no separate file or key prefix.
     */
    public static void saveParam(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** "yes": choose between Google Play and points, "only": points only, else Google Play. */
    public static String getPayMode(Context context) {
        // Returns the default "no" when nothing is saved.
        return getString(context, PARAM_PAY_MODE, "no");
    }

    public static String getLoginCountLimit(Context context) {
        // Returned as text, with default "10"; LoginManager.needsVerification parses it and
        // compares the login count against it.
        return getString(context, PARAM_LOGIN_COUNT_LIMIT, "10");
    }

    /** Days between two showings of the score dialog. */
    public static int getScoreInterval(Context context) {
        // Default "3"; parseInt throws on a non-numeric saved value.
        return Integer.parseInt(getString(context, PARAM_SCORE_INTERVAL, "3"));
    }

    public static boolean isRelateCheckNeeded(Context context) {
        // Defaults to "yes", so the check stays on until the server sends another value; any value
        // other than exactly "yes" turns it off, e.g. "YES" gives false.
        return "yes".equals(getString(context, PARAM_RELATE_CHECK, "yes"));
    }

    public static void saveGoogleKey(Context context, String key) {
        putString(context, KEY_GOOGLE_KEY, key);
    }

    public static String getStoredPublicKey(Context context) {
        return getString(context, KEY_GOOGLE_KEY, "");
    }

    public static void setToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN, "");
    }

    public static String getTokenId(Context context) {
        // Returns the same value as getToken under another name.
        return getToken(context);
    }

    public static void setUid(Context context, String uid) {
        putString(context, KEY_UID, uid);
    }

    /**
     * Reads the uid that setUid writes, which LoginManager.saveToken also calls.
     */
    public static String getTokenUid(Context context) {
        return getString(context, KEY_UID, "");
    }

    /** Expiry in seconds, as text. */
    public static void setExpireTime(Context context, String expireTime) {
        putString(context, KEY_EXPIRE, expireTime);
    }

    public static String getTokenExpiry(Context context) {
        return getString(context, KEY_EXPIRE, "");
    }

    public static void saveLoginType(Context context, int type) {
        putString(context, KEY_LOGIN_TYPE, String.valueOf(type));
    }

    /** 0 when none was saved. */
    public static int getLoginType(Context context) {
        // parseInt on the saved text; saveLoginType writes String.valueOf(type), e.g. type 3 is
        // stored as "3".
        return Integer.parseInt(getString(context, KEY_LOGIN_TYPE, "0"));
    }

    public static int getLoginCount(Context context) {
        // Default 0; LoginManager.increaseLoginCount reads this value and writes it back plus one.
        return Integer.parseInt(getString(context, KEY_LOGIN_COUNT, "0"));
    }

    public static void setLoginCount(Context context, int count) {
        putString(context, KEY_LOGIN_COUNT, String.valueOf(count));
    }

    public static boolean isAutoLoginEnabled(Context context) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
        // including the default "false", gives false.
        return Boolean.parseBoolean(getString(context, KEY_AUTO_LOGIN, "false"));
    }

    public static void setAutoLogin(Context context, boolean enabled) {
        putString(context, KEY_AUTO_LOGIN, String.valueOf(enabled));
    }

    public static boolean isLoggedOut(Context context) {
        // Uses the same parsing as isAutoLoginEnabled.
        return Boolean.parseBoolean(getString(context, KEY_LOGGED_OUT, "false"));
    }

    public static void setLoginOut(Context context, boolean loggedOut) {
        putString(context, KEY_LOGGED_OUT, String.valueOf(loggedOut));
    }

    public static boolean isScoreDone(Context context) {
        return Boolean.parseBoolean(getString(context, KEY_SCORE_DONE, "false"));
    }

    public static void setScoreDone(Context context, boolean done) {
        putString(context, KEY_SCORE_DONE, String.valueOf(done));
    }

    /** "no" once the registration event for iden was logged, "yes" before. */
    public static String getRegistrationFlag(Context context, String iden) {
        // Keeps one flag per iden under the key "reg_" + iden, e.g. iden "abc" uses the key
        // "reg_abc".
        return getString(context, "reg_" + iden, "yes");
    }

    public static void markRegistrationLogged(Context context, String iden) {
        putString(context, "reg_" + iden, "no");
    }

    /** The android id the server generated for this device. */
    public static void saveAndroidId(Context context, String id) {
        // Stored under KEY_ANDROID_ID in FileStore, so putString and getString never see it.
        FileStore.writeString(context, KEY_ANDROID_ID, id, DEVICE_DIR, DEVICE_FILE, DEVICE_PREFS);
    }

    public static String getStoredId(Context context) {
        return FileStore.readString(context, KEY_ANDROID_ID, DEVICE_DIR, DEVICE_FILE, DEVICE_PREFS);
    }

    /** ONE store orders not yet confirmed by the server: order id -> purchase data. */
    public static Map<String, String> getSavedOrders(Context context) {
        // Builds a fresh map, so changes to the result do not touch the prefs, and an empty prefs
        // file yields an empty map.
        Map<String, String> orders = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(ORDERS_PREFS, Context.MODE_PRIVATE).getAll().entrySet()) {
            // String.valueOf turns each stored value into text, whatever type it was saved as.
            orders.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return orders;
    }

    public static void removeSavedOrder(Context context, String orderId) {
        SharedPreferences prefs = context.getSharedPreferences(ORDERS_PREFS, Context.MODE_PRIVATE);
        // apply writes in the background, and removing an id that is not stored changes nothing.
        prefs.edit().remove(orderId).apply();
    }
}

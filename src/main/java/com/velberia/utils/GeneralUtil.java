package com.velberia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LocalOrderStore;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class GeneralUtil {
    /** Stands in for the advertising id when the device gives none. */
    public static final String NO_DEVICE_ID = "CannotGetDeviceId";
    static final String KEY_ADVERTISING_ID = "advertising_id";

    /** Google Play's package. */
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** ONE store's packages: the ONE store app and its KT and LG U+ editions. */
    public static final String[] ONE_STORE_PACKAGES = new String[]{
            "com.skt.skaf.A000Z00040", "com.kt.olleh.storefront", "com.lguplus.appstore"};

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The "sign" param the server checks. The params are sorted by key and joined as
     * "k1=v1&k2=v2&...&kn=vn" (raw values, null as ""), the app key given to init
     * (SdkContext.appSecret) is appended directly, and the result is the lower-case hex MD5 of
     * that text's UTF-8 bytes. Example: {b=2, a=1} with key "K" signs "a=1&b=2K".
     */
    public static String buildSignedQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(SdkContext.getInstance().appSecret);
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the device's id (Settings.Secure.ANDROID_ID) in the background and keeps it in the
     * device-level store.
     */
    public static void fetchAdvertisingId(final Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(id)) {
                    FileStore.writeString(context, KEY_ADVERTISING_ID, id, LocalOrderStore.DEVICE_DIR,
                            LocalOrderStore.DEVICE_FILE, LocalOrderStore.DEVICE_PREFS);
                }
            }
        });
    }

    /**
     * The stored id, or NO_DEVICE_ID when none was stored.
     */
    public static String getAdvertisingId(Context context) {
        String id = getStoredAdvertisingId(context);
        return TextUtils.isEmpty(id) ? NO_DEVICE_ID : id;
    }

    /** The stored id, "" when none was stored. */
    public static String getStoredAdvertisingId(Context context) {
        return FileStore.readString(context, KEY_ADVERTISING_ID, LocalOrderStore.DEVICE_DIR,
                LocalOrderStore.DEVICE_FILE, LocalOrderStore.DEVICE_PREFS);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }

    public static boolean hasPlayStore(Context context) {
        return isInstalled(context, PLAY_STORE_PACKAGE);
    }

    public static boolean hasSktStore(Context context) {
        for (String pkg : ONE_STORE_PACKAGES) {
            if (isInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

/*
 * Posts the common params plus the publisher to whichever url the caller passes in, then hands the
 * raw answer with the activity to handleGoogleKey. The task reports nothing back itself, so
 * nothing waits on it.
 */
package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the store's public key (Google Play or ONE store, by url); handleGoogleKey stores it.
 */
class OneStoreKeyTask implements Runnable {
    final NetworkManager manager;
    final String publisher;
    final String url;
    final Activity activity;

    OneStoreKeyTask(NetworkManager manager, String publisher, String url, Activity activity) {
        this.manager = manager;
        this.publisher = publisher;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        params.put("publisher", publisher);
        String json = manager.post(url, params);
        JsonParser.handleGoogleKey(json, activity);
    }
}

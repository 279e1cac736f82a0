package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the params list for this game and channel; parseParamConfig stores each param.
 * The game id reaches the server as app_id.
 */
class PayKeyTask implements Runnable {
    final NetworkManager manager;
    final String channel;
    final Activity activity;

    PayKeyTask(NetworkManager manager, String gameId, String channel, Activity activity) {
        this.manager = manager;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        params.put("channel", channel);
        String json = manager.post(ApiUrls.paramConfirmUrl, params);
        JsonParser.parseParamConfig(json, activity);
    }
}

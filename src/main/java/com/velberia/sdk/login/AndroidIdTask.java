/*
 * Runnable that requests a device id. It builds the common params plus the device id, signs them
 * and posts them, then passes the parsed result's code and info to the callback.
 */
package com.velberia.sdk.login;

import android.content.Context;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets an id for this device from the server; parseAndroidId stores it.
 */
class AndroidIdTask implements Runnable {
    final NetworkManager manager;
    final Context context;
    final Callback callback;

    AndroidIdTask(NetworkManager manager, Context context, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        // The sign is computed last so it covers every param added before it; a param put after
        // this line would go unsigned.
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.androidIdGeneUrl, params);
        ResultInfo result = JsonParser.parseAndroidId(json, context);
        callback.onResult(result.code, result);
    }
}

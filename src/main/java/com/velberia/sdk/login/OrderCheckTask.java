/*
 * Posts only the common params, with no token or device id, to the audit status url and passes the
 * parsed result's code and data to the callback, called once per run whatever the code.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the audit status.
 */
class OrderCheckTask implements Runnable {
    final NetworkManager manager;
    final Callback callback;

    OrderCheckTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        String json = manager.post(ApiUrls.auditStatusUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

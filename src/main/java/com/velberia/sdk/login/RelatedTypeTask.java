/*
 * Posts the common params, the device id and the given code as android_id to the relate type url.
 * The listener gets the parsed result's code and its data read as an int by parseIntOrDefault,
 * with 0 as the fallback, and is called whether or not the request succeeded.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.listener.RelateTypeListener;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks which login type this device is tied to. Status 1004 means none.
 */
class RelatedTypeTask implements Runnable {
    final NetworkManager manager;
    final String code;
    final RelateTypeListener callback;

    RelatedTypeTask(NetworkManager manager, String code, RelateTypeListener callback) {
        this.manager = manager;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        params.put("android_id", code);
        String json = manager.post(ApiUrls.newRelateTypeUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, JsonParser.parseIntOrDefault(result.data, 0));
    }
}

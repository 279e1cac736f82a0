package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;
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
        String json = EGHttpUtil.httpPost(ApiUrls.auditStatusUrl, params, "UTF-8");
        GeneralUtil.logDebug(NetworkManager.TAG, "checkOrder " + json);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

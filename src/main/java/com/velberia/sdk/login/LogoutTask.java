package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the current token out on the server; nobody waits for the answer.
 */
class LogoutTask implements Runnable {
    final NetworkManager manager;

    LogoutTask(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        String json = manager.post(ApiUrls.logoutUrl, params);
        JsonParser.parseUid(json);
    }
}

/*
 * Runnable that posts the common params plus an email to the send-code endpoint and reports the
 * generic result's code and info to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to mail a password reset code.
 */
class CheckYzmTask implements Runnable {
    final NetworkManager manager;
    final String email;
    final Callback callback;

    CheckYzmTask(NetworkManager manager, String email, Callback callback) {
        this.manager = manager;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        // Only the email is added; this request carries no token and no sign.
        params.put("email", email);
        String json = manager.post(ApiUrls.sendCodeUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

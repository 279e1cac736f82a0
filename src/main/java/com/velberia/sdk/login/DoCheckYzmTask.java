/*
 * Runnable that posts an email and the entered code to the check-code endpoint, unsigned, and
 * hands the generic result's code and info to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the mailed code.
 */
class DoCheckYzmTask implements Runnable {
    final NetworkManager manager;
    final String email;
    final String yzm;
    final Callback callback;

    DoCheckYzmTask(NetworkManager manager, String email, String yzm, Callback callback) {
        this.manager = manager;
        this.email = email;
        this.yzm = yzm;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        params.put("email", email);
        // The yzm field is sent under the key code, next to the email it belongs to.
        params.put("code", yzm);
        String json = manager.post(ApiUrls.checkCodeUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

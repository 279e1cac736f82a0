/*
 * Runnable that posts an email and a new password, signed, to the reset endpoint and passes the
 * generic result's code and info to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password after the mailed code was checked.
 */
class ChgPwdByEmailTask implements Runnable {
    final NetworkManager manager;
    final String email;
    final String password;
    final Callback callback;

    ChgPwdByEmailTask(NetworkManager manager, String email, String password, Callback callback) {
        this.manager = manager;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        // No code field is sent here; DoCheckYzmTask is the request that carries the code.
        params.put("email", email);
        params.put("password", password);
        // The sign covers the email and password because it is built after both puts.
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.resetPwUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

/*
 * Runnable that registers and binds in one request. The token, username and password are signed
 * and posted to the register-bind endpoint, and the parsed uid result goes to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an SDK account (password, email) and binds it to the current uid.
 */
class BindingRegisterTask implements Runnable {
    final NetworkManager manager;
    final String password;
    final String account;
    final Callback callback;

    /**
     * Password comes before account here; a caller that passes the email first would send it as
     * the password.
     */
    BindingRegisterTask(NetworkManager manager, String password, String account, Callback callback) {
        this.manager = manager;
        this.password = password;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        // The account is sent under the key username, and no uid is added, unlike BindAccountTask.
        params.put("username", account);
        params.put("password", password);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.registBindUrl, params);
        ResultInfo result = JsonParser.parseUid(json);
        callback.onResult(result.code, result);
    }
}

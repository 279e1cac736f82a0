/*
 * Logs in an account: the common params, the device id, both type values, the account and its
 * password are signed together and posted to the user login url. The parsed user info goes to the
 * callback with its code, once per run, whatever the code.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.api.EGSDK;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in a game user account.
 */
class LoginTask implements Runnable {
    final NetworkManager manager;
    final String type;
    final String type2;
    final String account;
    final String password;
    final EGSDK.LoginCallback callback;

    LoginTask(NetworkManager manager, String type, String type2, String account, String password, EGSDK.LoginCallback callback) {
        this.manager = manager;
        this.type = type;
        this.type2 = type2;
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        params.put("type", type);
        params.put("type2", type2);
        params.put("account", account);
        params.put("password", password);
        // The argument is built before the put, so the signature covers every field above but not
        // sign itself; a field added after this line would go unsigned.
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.userLoginUrl, params);
        EGSDK.UserInfo userInfo = JsonParser.parseCpUserInfo(json);
        callback.onLoginResult(userInfo.code, userInfo);
    }
}

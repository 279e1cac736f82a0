/*
 * Logs in with username and password: the common params, the device id and both values are signed
 * and posted to the email auth url, and the parsed token info goes to the listener with its code.
 * The request is built exactly as in RegisterAccountTask; only the url differs.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in an SDK account (email and password).
 */
class TokenAccountTask implements Runnable {
    final NetworkManager manager;
    final String username;
    final String password;
    final TokenListener listener;

    TokenAccountTask(NetworkManager manager, String username, String password, TokenListener listener) {
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        params.put("username", username);
        params.put("password", password);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.emailAuthUrl, params);
        TokenInfo tokenInfo = JsonParser.parseTokenInfo(json);
        listener.onToken(tokenInfo.getCode(), tokenInfo);
    }
}

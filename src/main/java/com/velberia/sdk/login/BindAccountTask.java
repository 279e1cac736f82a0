/*
 * Runnable that binds an SDK account: it sends the current token with a uid and username to the
 * email relate endpoint, then reports the parsed uid result to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an existing SDK account to the given uid.
 */
class BindAccountTask implements Runnable {
    final NetworkManager manager;
    final String username;
    final String uid;
    final Callback callback;

    BindAccountTask(NetworkManager manager, String username, String uid, Callback callback) {
        this.manager = manager;
        this.username = username;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        // The token, uid and username are all put before the sign line, so the sign covers each of
        // them.
        manager.addToken(params);
        params.put("uid", uid);
        params.put("username", username);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.newRelateEmailUrl, params);
        // Parsed with parseUid, the same parser the other bind tasks use.
        ResultInfo result = JsonParser.parseUid(json);
        callback.onResult(result.code, result);
    }
}

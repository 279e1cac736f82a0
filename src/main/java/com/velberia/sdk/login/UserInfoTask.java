/*
 * Checks a uid and token pair by posting it with the common params to the user info url. When the
 * parsed user info has code 0, a new TokenInfo holding that pair replaces LoginManager's tokenInfo
 * before the callback runs, so code reading it inside the callback already sees the new pair.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the user of a token. On success the uid and token become the ones later calls send.
 */
class UserInfoTask implements Runnable {
    final NetworkManager manager;
    final String uid;
    final String token;
    final EGSDK.LoginCallback callback;

    UserInfoTask(NetworkManager manager, String uid, String token, EGSDK.LoginCallback callback) {
        this.manager = manager;
        this.uid = uid;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        params.put("uid", uid);
        params.put("token", token);
        String json = manager.post(ApiUrls.infoGetUrl, params);
        EGSDK.UserInfo userInfo = JsonParser.parseUserInfo(json);
        // On any other code the earlier token info stays in place.
        if (userInfo.code == 0) {
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setId(token);
            tokenInfo.setUid(uid);
            LoginManager.getInstance().tokenInfo = tokenInfo;
        }
        callback.onLoginResult(userInfo.code, userInfo);
    }
}

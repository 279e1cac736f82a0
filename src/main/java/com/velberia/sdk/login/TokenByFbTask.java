/*
 * Signs and posts the Facebook token and SDK id, with the common params and the device id, to the
 * Facebook auth url; the listener gets the parsed token info and its code once per run. The
 * request has the same shape as TokenByGpTask, with fb_token and fb_sdk_id in place of the Google
 * fields.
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
 * Logs in with a Facebook account.
 */
class TokenByFbTask implements Runnable {
    final NetworkManager manager;
    final String fbToken;
    final String fbSdkId;
    final TokenListener listener;

    TokenByFbTask(NetworkManager manager, String fbToken, String fbSdkId, TokenListener listener) {
        this.manager = manager;
        this.fbToken = fbToken;
        this.fbSdkId = fbSdkId;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        params.put("fb_token", fbToken);
        params.put("fb_sdk_id", fbSdkId);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.facebookAuthUrl, params);
        TokenInfo tokenInfo = JsonParser.parseTokenInfo(json);
        listener.onToken(tokenInfo.getCode(), tokenInfo);
    }
}

/*
 * Signs and posts the Google id and SDK id, with the common params and the device id, to the
 * Google Play auth url, and hands the parsed token info and its code to the listener.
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
 * Logs in with a Google account.
 */
class TokenByGpTask implements Runnable {
    final NetworkManager manager;
    final String googleId;
    final String gpSdkId;
    final TokenListener listener;

    TokenByGpTask(NetworkManager manager, String googleId, String gpSdkId, TokenListener listener) {
        this.manager = manager;
        this.googleId = googleId;
        this.gpSdkId = gpSdkId;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        params.put("google_id", googleId);
        params.put("gp_sdk_id", gpSdkId);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.googlePlayAuthUrl, params);
        TokenInfo tokenInfo = JsonParser.parseTokenInfo(json);
        // The listener is called whatever the code, so a failed auth reaches it too.
        listener.onToken(tokenInfo.getCode(), tokenInfo);
    }
}

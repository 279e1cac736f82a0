/*
 * Guest login: posts the common params, the device id and, if LoginManager has one stored, an
 * android_id, all signed, to the device auth url. The parsed token info and its code go to the
 * listener.
 */
package com.velberia.sdk.login;

import android.text.TextUtils;

import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Guest login: asks for a token for this device (advertising id, or the id the server made for it).
 */
class TokenDeviceTask implements Runnable {
    final NetworkManager manager;
    final TokenListener listener;

    TokenDeviceTask(NetworkManager manager, TokenListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addDeviceId(params);
        String androidId = LoginManager.getInstance().getStoredId();
        // TextUtils.isEmpty is true for null as well, so with no stored id the field is left out
        // rather than sent empty, and it is then also outside the signature.
        if (!TextUtils.isEmpty(androidId)) {
            params.put("android_id", androidId);
        }
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.androidDeviceUrl, params);
        TokenInfo tokenInfo = JsonParser.parseTokenInfo(json);
        listener.onToken(tokenInfo.getCode(), tokenInfo);
    }
}

/*
 * Runnable that binds a Google account: it signs the token, uid and Google id, posts them to the
 * Google Play relate endpoint and reports the parsed uid result to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a Google account to the given uid.
 */
class BindGoogleTask implements Runnable {
    final NetworkManager manager;
    final String uid;
    final String gpSdkId;
    final Callback callback;

    /**
     * The constructor takes uid before gpSdkId; swapping the two still compiles but sends each
     * value under the other key.
     */
    BindGoogleTask(NetworkManager manager, String uid, String gpSdkId, Callback callback) {
        this.manager = manager;
        this.uid = uid;
        this.gpSdkId = gpSdkId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("uid", uid);
        params.put("gp_sdk_id", gpSdkId);
        // Signing comes after every put, so all of the params are covered.
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.newRelateGooglePlayUrl, params);
        ResultInfo result = JsonParser.parseUid(json);
        callback.onResult(result.code, result);
    }
}

/*
 * Runnable that binds a Facebook login to a uid. The token, uid, Facebook token and Fb's last user
 * id are signed and posted, and the parsed uid result goes to the callback.
 */
package com.velberia.sdk.login;

import com.velberia.sdk.third.fbv4.Fb;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the Facebook account that just signed in (Fb's last user) to the given uid.
 */
class BindFbTask implements Runnable {
    final NetworkManager manager;
    final String fbToken;
    final String uid;
    final Callback callback;

    BindFbTask(NetworkManager manager, String fbToken, String uid, Callback callback) {
        this.manager = manager;
        this.fbToken = fbToken;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        params.put("uid", uid);
        params.put("fb_token", fbToken);
        // mLastUser is read when run executes, not when the task is built, so it must already hold
        // the signed-in user at that point.
        params.put("fb_sdk_id", Fb.getInstance().mLastUser.id);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        String json = manager.post(ApiUrls.newRelateFacebookUrl, params);
        ResultInfo result = JsonParser.parseUid(json);
        callback.onResult(result.code, result);
    }
}

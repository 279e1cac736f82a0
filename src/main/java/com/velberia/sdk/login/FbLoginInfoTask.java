package com.velberia.sdk.login;

import com.velberia.sdk.third.fbv4.FbUser;
import com.velberia.sdk.third.fbv4.LoginCallback;

/**
 * Binds the Facebook account signed in now to the logged-in user. A failed or cancelled sign-in
 * reaches the callback as a failure.
 */
class FbLoginInfoTask implements LoginCallback {
    final NetworkManager manager;
    final Callback callback;

    FbLoginInfoTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(FbUser user, int code) {
        if (user != null && code == 0) {
            manager.binding2Fb(FbUser.token, LoginManager.getInstance().tokenInfo.getUid(), callback);
        } else {
            ResultInfo result = new ResultInfo();
            result.markFailed();
            callback.onResult(result.code, result);
        }
    }
}

package com.velberia.sdk.login;

import com.velberia.sdk.third.fbv4.GoogleLoginCallback;
import com.velberia.sdk.third.fbv4.GoogleUser;

/**
 * Binds the Google account signed in now to the logged-in user. A failed or cancelled sign-in
 * reaches the callback as a failure.
 */
class GoogleLoginInfoTask implements GoogleLoginCallback {
    final NetworkManager manager;
    final Callback callback;

    GoogleLoginInfoTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(GoogleUser user, int code) {
        if (user != null && code == 0) {
            manager.bind2Google(LoginManager.getInstance().tokenInfo.getUid(), user.idToken, GoogleUser.id, callback);
        } else {
            ResultInfo result = new ResultInfo();
            result.markFailed();
            callback.onResult(result.code, result);
        }
    }
}

package com.velberia.sdk.login;

import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.third.fbv4.FbUser;
import com.velberia.sdk.third.fbv4.LoginCallback;

/**
 * Facebook login: the signed-in account gets its token from the server. A failed or cancelled
 * sign-in reaches the listener as status 2.
 */
class FbLoginTask implements LoginCallback {
    final NetworkManager manager;
    final TokenListener listener;

    FbLoginTask(NetworkManager manager, TokenListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onLoginResult(FbUser user, int code) {
        if (user != null && code == 0) {
            manager.getTokenByFb(FbUser.token, user.id, listener);
        } else {
            listener.onToken(2, new TokenInfo());
        }
    }
}

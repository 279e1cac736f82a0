package com.velberia.sdk.login;

import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.third.fbv4.GoogleLoginCallback;
import com.velberia.sdk.third.fbv4.GoogleUser;

/**
 * Google login: the signed-in account gets its token from the server. A failed or cancelled
 * sign-in reaches the listener as status 2.
 */
class TokenByGoogleTask implements GoogleLoginCallback {
    final NetworkManager manager;
    final TokenListener listener;

    TokenByGoogleTask(NetworkManager manager, TokenListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onLoginResult(GoogleUser user, int code) {
        if (user != null && code == 0) {
            manager.getTokenByGp(GoogleUser.id, user.idToken, GoogleUser.id, listener);
        } else {
            listener.onToken(2, new TokenInfo());
        }
    }
}

package com.velberia.sdk.listener;

import com.velberia.sdk.bean.TokenInfo;

/**
 * Receives a token request's status and info; FbLoginTask sends status 2 on failed sign-in.
 */
public interface TokenListener {
    void onToken(int status, TokenInfo tokenInfo);
}

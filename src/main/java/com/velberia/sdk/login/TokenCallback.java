/*
 * Receives the token answers from LoginManager's token requests and dismisses the loading dialog.
 * On success the token is saved before routing, because later requests read it from LoginManager
 * and from storage. Status 2 shows a Facebook login tip, and other failures show their mapped
 * error message.
 */
package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.ResourceUtils;
import com.velberia.utils.ErrorCodeMessages;

class TokenCallback implements TokenListener {
    final LoginManager outerManager;

    TokenCallback(LoginManager manager) {
        outerManager = manager;
    }

    @Override
    public void onToken(int status, TokenInfo tokenInfo) {
        Activity activity = SdkContext.getInstance().getActivity();
        DialogUtils.dismissLoading(activity);
        if (status == 0) {
            outerManager.saveToken(tokenInfo, activity);
            GeneralUtil.logDebug("LoginMgr", "uid = " + tokenInfo.getUid());
            // The login type saved before the token request decides whether handleTokenLogin's
            // device login-count check applies.
            if (SdkManager.getInstance().getLoginType() == LoginManager.TYPE_DEVICE) {
                outerManager.handleTokenLogin(activity, tokenInfo.getUid(), tokenInfo.getId());
            } else {
                outerManager.loginWithToken(tokenInfo.getUid(), tokenInfo.getId());
            }
        } else if (status == 2) {
            DialogUtils.showToastMessage(activity, ResourceUtils.getString(activity, "eg_new_error_get_fb_login_tips"));
        } else {
            DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, status));
        }
    }
}

/*
 * Handles the user-info answers requested by loginWithToken. On success it stores the uid and
 * attaches the saved token. It then either runs the device login-count check or reports an
 * account-bound login at once. Two statuses are retried or reported against the shared
 * loginRetryCount. Any other failure ends the session with an error toast.
 */
package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.GeneralUtil;

class LoginResultListener implements EGSDK.LoginCallback {
    final LoginManager outerManager;

    LoginResultListener(LoginManager manager) {
        outerManager = manager;
    }

    @Override
    public void onLoginResult(int status, EGSDK.UserInfo userInfo) {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity != null) {
            DialogUtils.dismissLoading(activity);
        }

        if (status == 0) { // success
            SdkManager.getInstance().setAutoLogin(true);
            outerManager.loginRetryCount = 1;
            // The token comes from storage that saveToken wrote before the user-info request, not
            // from this answer.
            userInfo.token = LocalOrderStore.getToken(activity);
            LocalOrderStore.setUid(activity, userInfo.longUid);
            GeneralUtil.logDebug("LoginMgr", "code = " + status + userInfo.accountBound + userInfo.uid);
            // Device logins are reported as unbound and must pass handleUserInfo's login-count
            // check; every other type is reported as bound and finished directly.
            if (SdkManager.getInstance().getLoginType() == LoginManager.TYPE_DEVICE) {
                userInfo.accountBound = false;
                outerManager.handleUserInfo(activity, status, userInfo);
            } else {
                userInfo.accountBound = true;
                SdkManager.getInstance().notifyLoginDone(status, userInfo);
            }
        } else if (status == ErrorCodeMessages.ERROR_LOGIN_AGAIN) {
            // With a count of 1 or 2, the login is retried by its saved type through SdkManager's
            // stored callback and the count goes up. At 3 the session is logged out and the count
            // resets to 1, so this status gets two retries before failing.
            if (outerManager.loginRetryCount >= 3) {
                // login failed, trigger logout
                SdkManager.getInstance().setAutoLogin(false);
                SdkManager.getInstance().setLoginOut(true);
                SdkManager.getInstance().notifyLoginDone(EGSDK.CODE_USER_LOGIN_FAIL, null);
                DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, status));
                outerManager.loginRetryCount = 1;
            } else {
                if (outerManager.loginRetryCount > 0) {
                    SdkManager.getInstance().loginByType(SdkManager.getInstance().loginCallback);
                    ++outerManager.loginRetryCount;
                }
            }
        } else if (status == ErrorCodeMessages.STATUS_TWO) {
            // Unlike the branch above, while the shared count is below 3 this status reports a
            // failed login to the game without retrying. Only at 3 does it also log out, show the
            // error and reset the count.
            if (outerManager.loginRetryCount >= 3) {
                // login failed, trigger logout
                SdkManager.getInstance().setAutoLogin(false);
                SdkManager.getInstance().setLoginOut(true);
                SdkManager.getInstance().notifyLoginDone(EGSDK.CODE_USER_LOGIN_FAIL, null);
                DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, status));
                outerManager.loginRetryCount = 1;
            } else {
                if (outerManager.loginRetryCount > 0) {
                    SdkManager.getInstance().notifyLoginDone(EGSDK.CODE_USER_LOGIN_FAIL, null);
                    ++outerManager.loginRetryCount;
                }
            }
        } else {
            // login failed, trigger logout
            SdkManager.getInstance().setLoginOut(true);
            SdkManager.getInstance().setAutoLogin(false);
            DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, status));
            SdkManager.getInstance().notifyLoginDone(EGSDK.CODE_USER_LOGIN_FAIL, null);
        }
    }
}

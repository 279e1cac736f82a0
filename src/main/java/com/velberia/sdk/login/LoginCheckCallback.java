/*
 * Receives the device's relate-type answer requested by LoginManager.login and picks the next
 * login step. A status of 0 passes the type to handleLoginType, an unrelated device falls back to
 * a device login, and any other status shows its mapped error message. The loading dialog that
 * login opened is dismissed first in every case.
 */
package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.listener.RelateTypeListener;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;

class LoginCheckCallback implements RelateTypeListener {
    final LoginManager outerManager;
    final Activity activity;
    final EGSDK.LoginCallback callback;

    LoginCheckCallback(LoginManager manager, Activity newActivity, EGSDK.LoginCallback newCallback) {
        outerManager = manager;
        activity = newActivity;
        callback = newCallback;
    }

    @Override
    public void onResult(int status, int type) {
        DialogUtils.dismissLoading(activity);
        if (status == 0) {
            outerManager.handleLoginType(type, callback);
        } else if (status == ErrorCodeMessages.ERROR_NOT_RELATED) {
            outerManager.loginByDevice();
        } else {
            DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, status));
        }
    }
}

package com.velberia.utils;

import android.content.DialogInterface;

import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.SdkManager;

class LogoutOnClickListener implements DialogInterface.OnClickListener {
    final LoginSwitchDialog owner;

    LogoutOnClickListener(LoginSwitchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The callback is registered before login starts. When cancelable is false, only the
        // registration happens and no login is started.
        SdkManager.getInstance().registerLoginCallback(SdkContext.getInstance().loginCallback);
        if (this.owner.cancelable) {
            SdkContext.getInstance().login();
        }

    }
}

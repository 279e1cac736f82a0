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
        // Logs out first. When loginAgain is false, only the logout happens and no login is
        // started.
        SdkManager.getInstance().logout(SdkContext.getInstance().loginCallback);
        if (this.owner.loginAgain) {
            SdkContext.getInstance().login();
        }

    }
}

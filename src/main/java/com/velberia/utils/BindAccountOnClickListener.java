/*
 * Positive-button handler of LoginSwitchDialog that calls SdkContext.associateAccount. The stored
 * owner, the dialog and the button index are not read.
 */
package com.velberia.utils;

import android.content.DialogInterface;

import com.velberia.sdk.api.SdkContext;

class BindAccountOnClickListener implements DialogInterface.OnClickListener {
    final LoginSwitchDialog owner;

    BindAccountOnClickListener(LoginSwitchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SdkContext.getInstance().associateAccount();
    }
}

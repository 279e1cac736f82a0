/*
 * Confirm button listener that dismisses the dialog before calling switchAccount on the SdkContext
 * singleton.
 */
package com.velberia.utils;

import android.content.DialogInterface;

import com.velberia.sdk.api.SdkContext;

/**
 * Goes on with switching the account.
 */
final class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    SwitchAccountConfirmListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SdkContext.getInstance().switchAccount();
    }
}

package com.velberia.utils;

import android.content.DialogInterface;

/**
 * Keeps the current account: only closes the dialog.
 */
final class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
    SwitchAccountCancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

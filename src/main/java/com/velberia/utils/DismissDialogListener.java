/*
 * Negative-button handler of BackPressDialog that only dismisses the dialog it was clicked in. The
 * owner is not read.
 */
package com.velberia.utils;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BackPressDialog owner;

    DismissDialogListener(BackPressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Runnable that, when run, shows a confirmation dialog on the stored activity. The positive button
 * calls EGSDK.killProgress through KillProgressConfirmListener, and the negative button only
 * dismisses the dialog.
 */
package com.velberia.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

final class BackPressDialog implements Runnable {
    final Activity activity;

    BackPressDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog theme and the three texts are looked up by resource name through
        // ResourceUtils.
        new AlertDialog.Builder(this.activity, ResourceUtils.getStyleId(this.activity, "Theme.AppCompat.Light.Dialog.Alert")).setMessage(ResourceUtils.getString(this.activity, "eg_new_anno_backPress")).setPositiveButton(ResourceUtils.getString(this.activity, "mol_pay_yes"), new KillProgressConfirmListener(this)).setNegativeButton(ResourceUtils.getString(this.activity, "eg_string_user_permission_dilog_nag_onece"), new DismissDialogListener(this)).create().show();
    }
}

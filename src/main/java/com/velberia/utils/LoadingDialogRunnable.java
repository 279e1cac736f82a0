/*
 * Builds a ProgressDialog on the stored activity, shows it and records it in
 * DialogUtils.loadingDialog, the shared slot for the current loading dialog. It creates and shows
 * a view, so Android needs it run on the main thread.
 */
package com.velberia.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows the loading dialog with the message, replacing one still showing, so only one is tracked.
 */
final class LoadingDialogRunnable implements Runnable {
    final Activity activity;
    final String message;
    final boolean cancelable;

    LoadingDialogRunnable(Activity activity, String message, boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // Dismissing the old dialog first keeps it from staying on screen once the slot points at
        // the new one.
        if (DialogUtils.loadingDialog != null && DialogUtils.loadingDialog.isShowing()) {
            DialogUtils.loadingDialog.dismiss();
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never closes it, even when cancelable lets the back key do so.
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.loadingDialog = dialog;
        dialog.show();
    }
}

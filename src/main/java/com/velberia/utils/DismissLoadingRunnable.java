/*
 * Closes the shared loading dialog if it is showing, and always clears the static reference, even
 * when the dialog was already hidden or absent.
 */
package com.velberia.utils;

final class DismissLoadingRunnable implements Runnable {
    DismissLoadingRunnable() {
    }

    @Override
    public void run() {
        if (DialogUtils.loadingDialog != null && DialogUtils.loadingDialog.isShowing()) {
            DialogUtils.loadingDialog.dismiss();
        }
        DialogUtils.loadingDialog = null;
    }
}

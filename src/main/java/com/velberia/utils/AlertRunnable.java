/*
 * Displays a message alert when run, using an AppCompat alert theme.
 */
package com.velberia.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shows the message in an alert with one button that closes it.
 */
final class AlertRunnable implements Runnable {
    final Activity activity;
    final String message;

    AlertRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The theme and the button label are looked up by resource name at run time, so both must
        // exist among the app's resources.
        new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "Theme.AppCompat.Light.Dialog.Alert"))
                .setMessage(message)
                .setPositiveButton(ResourceUtils.getString(activity, "mol_pay_yes"), null)
                .create()
                .show();
    }
}

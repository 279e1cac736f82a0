/*
 * Dialog button listener holding an activity; a click closes the dialog, then passes that activity
 * to PermissionUtils.openAppSettings.
 */
package com.velberia.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Instead of asking again, opens the app's settings.
 */
final class PermissionCancelClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PermissionCancelClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionUtils.openAppSettings(activity);
    }
}

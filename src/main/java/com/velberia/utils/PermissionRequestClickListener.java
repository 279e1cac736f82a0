/*
 * Dialog button listener that asks for the stored permissions again through
 * PermissionUtils.requestPermissions.
 */
package com.velberia.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String[] permissions;
    final int requestCode;

    PermissionRequestClickListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not dismissed here; the stored request code comes back to the activity's
        // permission result callback.
        PermissionUtils.requestPermissions(activity, permissions, requestCode);
    }
}

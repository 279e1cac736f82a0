package com.velberia.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Dialog button handler that requests the permissions. PermissionUtils.REQUEST_CODE is the
 * request code passed back to the activity's onRequestPermissionsResult.
 */
final class PermissionRequestListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String[] permissions;

    PermissionRequestListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this.activity, this.permissions, PermissionUtils.REQUEST_CODE);
    }
}

package com.velberia.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The permission was denied for good: opens the app's settings, where the user can grant it.
 * SdkContext.resume finishes init once it is granted.
 */
final class BuildPermissionPositiveListener implements DialogInterface.OnClickListener {
    final Activity activity;

    BuildPermissionPositiveListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtils.dialogDismissed = true;
        dialog.dismiss();
        PermissionUtils.openAppSettings(activity);
    }
}

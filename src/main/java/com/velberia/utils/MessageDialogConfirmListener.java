package com.velberia.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirms a message dialog of a pay screen: the dialog closes and so does that screen.
 */
final class MessageDialogConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;

    MessageDialogConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

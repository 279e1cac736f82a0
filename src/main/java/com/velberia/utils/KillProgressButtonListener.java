/*
 * Dialog click handler that calls EGSDK.killProgress on any click, whatever the button or dialog.
 */
package com.velberia.utils;

import android.content.DialogInterface;

import com.velberia.sdk.api.EGSDK;

final class KillProgressButtonListener implements DialogInterface.OnClickListener {
    KillProgressButtonListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EGSDK.getInstance().killProgress();
    }
}

/*
 * Positive-button handler of BackPressDialog that calls EGSDK.killProgress on any click. The
 * stored owner is not read.
 */
package com.velberia.utils;

import android.content.DialogInterface;

import com.velberia.sdk.api.EGSDK;

class KillProgressConfirmListener implements DialogInterface.OnClickListener {
    final BackPressDialog owner;

    KillProgressConfirmListener(BackPressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EGSDK.getInstance().killProgress();
    }
}

package com.velberia.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velberia.sdk.api.EGSDK;

final class KillProgressKeyUpListener implements DialogInterface.OnKeyListener {
    KillProgressKeyUpListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 1 is ACTION_UP, so this fires on release. Returning false leaves
        // the key to the dialog.
        if (4 == keyCode && event.getAction() == 1) {
            EGSDK.getInstance().killProgress();
        }

        return false;
    }
}

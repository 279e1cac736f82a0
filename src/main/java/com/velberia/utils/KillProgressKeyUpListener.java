package com.velberia.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velberia.sdk.api.EGSDK;

final class KillProgressKeyUpListener implements DialogInterface.OnKeyListener {
    KillProgressKeyUpListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This fires on release. Returning false leaves the key to the dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            EGSDK.getInstance().killProgress();
        }

        return false;
    }
}

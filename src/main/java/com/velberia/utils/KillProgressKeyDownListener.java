package com.velberia.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velberia.sdk.api.EGSDK;

final class KillProgressKeyDownListener implements DialogInterface.OnKeyListener {
    KillProgressKeyDownListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN, so the release does not fire again. A repeat
        // count of 0 skips auto-repeat events. Returning false lets the dialog handle the key too.
        if (4 == keyCode && 0 == event.getAction() && 0 == event.getRepeatCount()) {
            EGSDK.getInstance().killProgress();
        }

        return false;
    }
}

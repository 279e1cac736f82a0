package com.velberia.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velberia.sdk.api.EGSDK;

final class KillProgressKeyDownListener implements DialogInterface.OnKeyListener {
    KillProgressKeyDownListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the press fires, so the release does not fire again. A repeat count of 0 skips
        // auto-repeat events. Returning false lets the dialog handle the key too.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction()
                && 0 == event.getRepeatCount()) {
            EGSDK.getInstance().killProgress();
        }

        return false;
    }
}

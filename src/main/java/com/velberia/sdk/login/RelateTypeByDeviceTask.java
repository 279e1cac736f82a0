package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.sdk.listener.RelateTypeListener;

/**
 * Receives the android id of getRelateTypeByDeviceId and asks for the relate type with it. A failed
 * fetch reaches the listener with its code.
 */
class RelateTypeByDeviceTask implements Callback {
    final NetworkManager manager;
    final RelateTypeListener listener;

    RelateTypeByDeviceTask(NetworkManager manager, Activity activity, RelateTypeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(int code, ResultInfo result) {
        if (code == 0) {
            manager.getRelatedType(result.data, listener);
        } else {
            listener.onResult(code, 0);
        }
    }
}

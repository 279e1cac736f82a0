/*
 * Runnable that shows the stored message as a short Toast over the stored activity, for posting to
 * the main thread.
 */
package com.velberia.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

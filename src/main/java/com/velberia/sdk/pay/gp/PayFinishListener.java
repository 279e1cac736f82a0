/*
 * Maps purchase results to SDK pay notifications. Code 0 without the inventory flag means success,
 * -1 means failure and 1 means cancel. Code 0 with `isInventory` true, or any other code, sends
 * nothing. Every call finishes the hosting activity, so the first callback ends the purchase
 * screen.
 */
package com.velberia.sdk.pay.gp;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.PayManager;

class PayFinishListener implements PayResultCallback {
    final PayGooglePayActivity activity;
    PayFinishListener( PayGooglePayActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onPayFinished(int resultCode, boolean isInventory) {
        if (resultCode == 0 && !isInventory) {
            PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_SUCCESS);
        } else if (resultCode == -1) {
            PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
        } else if (resultCode == 1) {
            PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_CANCEL);
        }
        activity.activity.finish();
    }
}

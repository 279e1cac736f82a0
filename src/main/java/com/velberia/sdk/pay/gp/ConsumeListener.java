package com.velberia.sdk.pay.gp;

import android.util.Log;

/**
 * Consumption only logs; the pay result was reported already.
 */
class ConsumeListener implements ConsumeFinishedListener {
    ConsumeListener(GooglePayHelper helper) {
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("GGPay", "Consumption finished. Purchase: " + purchase.getSku() + ", result: " + result);
    }
}

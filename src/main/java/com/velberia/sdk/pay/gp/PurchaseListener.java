package com.velberia.sdk.pay.gp;

/**
 * The server check in PurchaseResultTask blocks, so it runs on its own thread.
 */
class PurchaseListener implements PurchaseFinishedListener {
    final GooglePayHelper helper;
    PurchaseListener(GooglePayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        new Thread(new PurchaseResultTask(this, result, purchase)).start();
    }
}

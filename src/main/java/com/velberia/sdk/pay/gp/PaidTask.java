/*
 * Background job for one purchase found in inventory. It passes the purchase to `handlePurchase`,
 * then reports code 0 with `isInventory` true whatever the server returned.
 */
package com.velberia.sdk.pay.gp;

class PaidTask implements Runnable{
    final InventoryListener listener;
    final Purchase purchase;
    PaidTask ( InventoryListener listener, Purchase purchase ) {
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        listener.helper.handlePurchase(purchase);
        if (listener.helper.payCallback != null) {
            listener.helper.payCallback.onPayFinished(0,true);
        }
    }
}

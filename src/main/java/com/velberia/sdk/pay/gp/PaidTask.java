package com.velberia.sdk.pay.gp;

/**
 * Reports 0 as an inventory result whatever handlePurchase returned, so PayFinishListener only
 * closes the activity.
 */
class PaidTask implements Runnable{
    final InventoryListener outer;
    final Purchase purchase;
    PaidTask ( InventoryListener outer, Purchase purchase ) {
        this.outer = outer;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        outer.outer.handlePurchase(purchase);
        if (outer.outer.payCallback != null) {
            outer.outer.payCallback.onPayFinished(0,true);
        }
    }
}

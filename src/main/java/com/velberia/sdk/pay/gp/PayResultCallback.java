package com.velberia.sdk.pay.gp;

/**
 * resultCode 0 success, 1 already owned, -1 failed; isInventory marks a replay of an owned purchase.
 */
public interface PayResultCallback {
    void onPayFinished(int resultCode, boolean isInventory);
}

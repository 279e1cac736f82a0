/*
 * Callback for the end of billing setup, given its billing result.
 */
package com.velberia.sdk.pay.gp;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}

/*
 * Callback for billing setup. On failure it closes the loading dialog and shows a no-account
 * message. `setupDone` then stays false, so `purchase` will refuse later. On success it sets
 * `setupDone` before calling `queryInventory`; that order matters because the purchase started
 * downstream checks the flag.
 */
package com.velberia.sdk.pay.gp;

import android.util.Log;

import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;

class SetupListener implements SetupFinishedListener {
    final GooglePayHelper helper;
    SetupListener( GooglePayHelper helper ) {
        this.helper = helper;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("GGPay", "Setup finished." + result.toString());

        if (!result.isSuccess()) {
            DialogUtils.dismissLoading(helper.activity);
            // Oh noes, there was a problem.
            Log.d("GGPay", "Problem setting up In-app Billing: "
                    + result.toString());
            DialogUtils.showMessageDialog(helper.activity, ResourceUtils.getString(helper.activity,"eg_string_gp_no_account_tip_message"));
            return;
        }

        helper.setupDone = true;
        helper.queryInventory();
    }
}

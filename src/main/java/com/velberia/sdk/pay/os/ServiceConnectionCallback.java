/*
 * Receives connection events for the PurchaseClient created in connectClient. A connection moves
 * on to the billing-support check, a disconnection shows an error dialog and closes the screen,
 * and an outdated ONE store service starts the update or install flow.
 */
package com.velberia.sdk.pay.os;

import android.util.Log;

import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;
import com.onestore.iap.api.PurchaseClient;

class ServiceConnectionCallback implements PurchaseClient.ServiceConnectionListener
{
    final OneStorePayActivity activity ;
    ServiceConnectionCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onConnected() {
        Log.d("OneStorePayActivity", "Service connected");
        activity.checkBillingSupported();
    }

    @Override
    public void onDisconnected() {
        Log.d("OneStorePayActivity", "Service disconnected");
        DialogUtils.showMessageDialog(activity.activity, ResourceUtils.getString(activity.activity, "ks_string_onestore_connect_erro"));
        activity.activity.finish() ;
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e("OneStorePayActivity", "connect error,need to update onestore... ");
        activity.launchUpdateOrInstall();
    }
}

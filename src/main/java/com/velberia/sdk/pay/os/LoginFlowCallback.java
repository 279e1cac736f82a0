/*
 * Receives the result of the ONE store login flow that launchLogin starts after a purchase call
 * reports that login is needed. Every outcome ends the payment screen: success and plain errors
 * finish it directly, the update case shows a resource tip first, and remote or security errors go
 * to the shared handlers.
 */
package com.velberia.sdk.pay.os;

import android.util.Log;

import com.velberia.utils.DialogUtils;
import com.velberia.utils.ResourceUtils;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

class LoginFlowCallback implements PurchaseClient.LoginFlowListener
{

    final OneStorePayActivity activity ;
    LoginFlowCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onSuccess() {
        Log.d("OneStorePayActivity", "onSuccess: login success");
        activity.finishActivity() ;
    }

    @Override
    public void onError(IapResult result) {
        if (result != null) {
            Log.e("OneStorePayActivity", "onError: " + result.toString());
            DialogUtils.showToastMessage(activity.activity,result.toString()) ;

        }
        activity.finishActivity() ;
    }

    @Override
    public void onErrorRemoteException() {
        // Passing false makes the shared handler skip dismissing a loading dialog.
        activity.handleConnectFailure(false);
    }

    @Override
    public void onErrorSecurityException() {
        activity.handleBillingError(false);
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.d("OneStorePayActivity", "onErrorNeedUpdateException: need to update onestore");
        DialogUtils.showToastMessage(activity.activity,ResourceUtils.getString(activity.activity,"ks_string_onestore_update_tips")) ;
        activity.finishActivity() ;
    }
}

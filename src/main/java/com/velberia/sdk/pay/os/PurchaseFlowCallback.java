/*
 * Receives the outcome of the purchase flow once onActivityResult hands the data to
 * purchaseClient. A returned purchase is verified with the server on a new thread by
 * PurchaseResultTask, with a loading dialog up in the meantime; a null purchase just closes the
 * screen.
 */
package com.velberia.sdk.pay.os;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.PayManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

class PurchaseFlowCallback implements PurchaseClient.PurchaseFlowListener
{
    final OneStorePayActivity activity ;
    PurchaseFlowCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onSuccess(PurchaseData purchaseData) {
        DialogUtils.dismissLoading(activity.activity);
        if(purchaseData == null){
           activity.finishActivity() ;
        }else {
            GeneralUtil.logDebug("OneStorePayActivity","data = " + purchaseData.getPurchaseData() + "  " +purchaseData.getSignature()) ;
            DialogUtils.showLoginLoading(activity.activity);
            new Thread(new PurchaseResultTask(this,purchaseData)).start() ;
        }
    }

    @Override
    public void onErrorRemoteException() {
        // Remote and security failures report CODE_PAY_FAIL here before the shared handler closes
        // the screen; the update case reports nothing and starts the update or install flow
        // instead.
        PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
        activity.handleConnectFailure(true);
    }

    @Override
    public void onErrorSecurityException() {
        PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
        activity.handleBillingError(true);
    }

    @Override
    public void onErrorNeedUpdateException() {
        activity.handleConnectError(true);
    }
    @Override
    public void onError(IapResult result) {
        activity.handlePayError(result, true);
    }
}

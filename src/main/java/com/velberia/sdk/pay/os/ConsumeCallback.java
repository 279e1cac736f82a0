/*
 * Receives the result of consumeAsync, which consumeItem issues after the server has verified a
 * purchase. Success and every failure are only written to the log: no dialog is closed, nothing is
 * shown to the user and no pay result is reported.
 */
package com.velberia.sdk.pay.os;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

class ConsumeCallback implements PurchaseClient.ConsumeListener
{
    final OneStorePayActivity activity ;
    ConsumeCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }
    @Override
    public void onSuccess(PurchaseData purchaseData) {
        if(purchaseData != null) {
            Log.d("OneStorePayActivity", "consumeAsync onSuccess, " + purchaseData.toString());
        }
    }


    @Override
    public void onErrorRemoteException() {
        Log.e("OneStorePayActivity", "consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e("OneStorePayActivity", "consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e("OneStorePayActivity", "consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
    }
    @Override
    public void onError(IapResult result) {
        // A null result produces no log line at all.
        if(result != null) {
            Log.e("OneStorePayActivity", "consumeAsync onError, " + result.toString());
        }
    }
}

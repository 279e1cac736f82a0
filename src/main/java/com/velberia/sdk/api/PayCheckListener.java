/*
 * Receives the pay price answer started by SdkContext.checkBinding: result 0 continues to
 * handlePayCheck with the stored payType, and any other result shows that code's error message as
 * a toast.
 */
package com.velberia.sdk.api;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;

class PayCheckListener implements Callback {
    final SdkContext owner;
    final String payType;
    PayCheckListener(SdkContext    owner,String payType) {
        this.owner = owner;
        this.payType=payType;
    }
    @Override
    public void onResult(int result, ResultInfo info) {
        if (result == 0) {
            owner.handlePayCheck(payType);
        } else {
            DialogUtils.showToastMessage(owner.getActivity(), ErrorCodeMessages.getErrorMessage(owner.getActivity(), result));
        }
    }
}

package com.velberia.sdk.pay.gp;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;

/**
 * Answers the order-id request: on 0 the id goes into the pay params as "OrderId" (the purchase
 * payload) and billing starts on the UI thread; any other code shows its message and closes.
 */
class GooglePayCallback implements Callback, Runnable {
    final PayGooglePayActivity activity;
    GooglePayCallback(PayGooglePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, ResultInfo resultInfo) {
        DialogUtils.dismissLoading(activity);
        if (code == 0) {
            PayManager.getInstance().payParams.put("OrderId", resultInfo.data);
            activity.runOnUiThread(this);
        } else {
            DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, code));
            activity.finish();
        }
    }

    @Override
    public void run() {
        activity.startGooglePay();
    }
}

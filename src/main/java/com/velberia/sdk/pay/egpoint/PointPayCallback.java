/*
 * Receives the server answer to the order request started by `PointPay.requestPayment`. Each
 * branch first closes the loading dialog. Code 0 continues to the balance check. The login-again
 * error shows a toast and restarts login. Any other code shows a toast with that code's mapped
 * message.
 */
package com.velberia.sdk.pay.egpoint;

import android.app.Activity;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.ResourceUtils;

final class PointPayCallback implements Callback {
    final Activity activity;
    /**
     * Holds the `financingEnable` flag that `PointPay` passed in, and hands it back unchanged to
     * `afterBalanceCheck`.
     */
    final String payParam;

    PointPayCallback(Activity activity, String payParam){
     this.activity = activity;
     this.payParam = payParam;
    }


	@Override
	public void onResult(int resultCode, ResultInfo resultInfo) {
        DialogUtils.dismissLoading(activity);
		switch (resultCode) {
		case 0:
			PointPay.afterBalanceCheck(payParam);
            break;
		case ErrorCodeMessages.ERROR_LOGIN_AGAIN: {
            DialogUtils.showToastMessage(activity,  ResourceUtils.getString(activity,"eg_new_buy_token_error_login_agin"));
            SdkManager.getInstance().loginByType(SdkManager.getInstance().loginCallback);
        }
            break;
		default:
            DialogUtils.showToastMessage(activity, ErrorCodeMessages.getErrorMessage(activity, resultCode));
			break;
		}
	}

}

/*
 * Handles the server's answer to the order id request made in onCreate. Code 0 stores
 * resultInfo.data under OrderId in payParams and starts the ONE store connection on the UI thread.
 * A login-expired code closes the screen and starts a new login through SdkManager, and any other
 * code shows its error message and closes the screen.
 */
package com.velberia.sdk.pay.os;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.ResourceUtils;

class OrderCallback implements Callback
{
    final OneStorePayActivity activity ;
    OrderCallback(OneStorePayActivity activity){
        this.activity = activity ;
    }

    @Override
    public void onResult(int code, ResultInfo resultInfo) {
        if(code == 0){
            // launchPurchaseFlow later reads this value as the developer payload.
            PayManager.getInstance().payParams.put("OrderId",resultInfo.data) ;
            DialogUtils.dismissLoading(activity.activity);
            activity.activity.runOnUiThread(new StartPurchaseTask(this));
        }else if(code == ErrorCodeMessages.ERROR_LOGIN_AGAIN){
            DialogUtils.dismissLoading(activity.activity);
            DialogUtils.showToastMessage(activity.activity,ResourceUtils.getString(activity.activity,"eg_new_buy_token_error_login_agin")) ;
            activity.activity.finish();
            SdkManager.getInstance().loginByType(SdkManager.getInstance().loginCallback) ;
        }else {
            DialogUtils.dismissLoading(activity.activity);
            DialogUtils.showToastMessage(activity.activity,ErrorCodeMessages.getErrorMessage(activity.activity,code)) ;
            activity.activity.finish();
        }
    }
}

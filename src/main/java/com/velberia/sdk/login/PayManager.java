/*
 * Validates a game's purchase parameters and starts the payment path chosen by the SDK's channel
 * and stored pay mode. It then reports the outcome back through up to two listeners.
 * payWithHandler and payWithCallback only check the parameter map, reporting failure at once.
 * startPayFlow picks OneStore, the point-pay channel, a Google Pay dialog or the Google Pay
 * activity. notifyPayResult fans a code out to the listeners and may open the account-binding tips
 * after a success.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velberia.sdk.api.EGSDK.PayCallback;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.pay.egpoint.PointPay;
import com.velberia.sdk.pay.gp.PayGooglePayActivity;
import com.velberia.sdk.pay.os.OneStorePayActivity;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.ResourceUtils;

import java.util.Map;

public class PayManager {
    /**
     * Created lazily on the first getInstance call and then shared, so the parameter map and
     * callbacks below hold only the most recent purchase.
     */
    private static PayManager INSTANCE;
    public static final String PAY_TYPE_GOOGLE = "1";
    public static final String PAY_TYPE_ONE_STORE = "4";
    public static final String PAY_TYPE_POINT = "110";
    public static final String VALUE_YES = "yes";
    public static final String VALUE_NO = "no";
    private static final String TAG = "EGPayMgr";
    private static final String ONLY_TYPE = "only";
    public Map<String, String> payParams;
    public PayCallback payCallback;
    public OneStoreGoodInfo oneStoreGood;
    /**
     * A one-shot listener: notifyPayResult calls it once and then clears it, so a later result
     * does not reach it.
     */
    private PayResultHandler pendingCallback;

    public static PayManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PayManager();
        }
        return INSTANCE;
    }

    public int payWithHandler(Map<String, String> map, PayResultHandler handler) {
        this.payParams = map;
        // A handler with an empty callbackId is discarded, so nothing stays pending for it.
        if (TextUtils.isEmpty(handler.callbackId)) {
            handler = null;
        }
        this.pendingCallback = handler;
        // Passing null here replaces any PayCallback left from an earlier purchase, so only the
        // handler hears about this one.
        return this.payWithCallback(map, null);
    }

    public int payWithCallback(Map<String, String> map, PayCallback payCallback) {
        this.payParams = map;
        this.payCallback = payCallback;
        int result = this.checkPayParams(map);
        // Only a failed check is reported at once. A result of 0 returns without notifying or
        // starting a payment.
        if (result != 0) {
            this.notifyPayResult(result);
        }
        return result;
    }

    private int checkPayParams(Map<String, String> map) {
        String goodsId = map.get("goods_id");
        String goodsName = map.get("goods_name");
        String roleId = map.get("role_id");
        String serverId = map.get("server_id");
        // The check requires five fields: pay_description, server_id, role_id, goods_name and
        // goods_id. If all five are non-empty it returns 0; a map missing any one, for example one
        // without server_id, returns 2.
        if (!TextUtils.isEmpty(map.get("pay_description")) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsId)) {
            return 0;
        }
        return 2;
    }

    public void notifyPayResult(int code) {
        GeneralUtil.logDebug(TAG, "notifyPayFinalResult:" + code);
        if (this.payCallback != null) {
            this.payCallback.onPayResult(code);
        }
        if (this.pendingCallback != null) {
            this.pendingCallback.onPayResult(code);
            this.pendingCallback = null;
        }
        // This runs after both listeners have been told, so the binding tips open only once the
        // game already has the result.
        if (shouldShowBind(code)) {
            LoginManager.getInstance().pendingBind = true;
            SdkManager.getInstance().openBindTipsDialog();
        }
    }

    private boolean shouldShowBind(int code) {
        // When is_show_bind has never been stored, it counts as "yes". So a success (code 0) on an
        // unbound account shows the tips by default.
        String showBind = LocalOrderStore.getString(SdkContext.getInstance().getActivity(), "is_show_bind", "yes");
        return !SdkContext.getInstance().isAccountBound() && code == 0 && showBind.equals("yes");
    }

    public void startPayFlow(Map<String, String> map, PayCallback payCallback) {
        this.payParams = map;
        this.payCallback = payCallback;
        SdkContext sdkContext = SdkContext.getInstance();
        // A non-empty extraKey combined with channel "3" always goes to OneStore, skipping the
        // stored pay mode entirely.
        if (!TextUtils.isEmpty(sdkContext.extraKey) && sdkContext.channelId.equals("3")) {
            this.startOneStorePay(sdkContext.getActivity());
            return;
        }
        this.startPayByChannel();
    }

    private void startPayByChannel() {
        Activity activity = SdkContext.getInstance().getActivity();
        String payMode = LocalOrderStore.getPayMode(activity);
        // With pay mode "only", point pay runs directly; with "yes", a dialog opens to let the
        // user choose; any other stored value goes straight to Google Pay.
        if (payMode.equals("only")) {
            this.openPayChannel("only");
            return;
        }
        if (payMode.equals("yes")) {
            SdkManager.getInstance().openGooglePayDialog();
            return;
        }
        this.startGooglePay(activity);
    }

    private void openPayChannel(String payMode) {
        PointPay.pay(payMode);
    }

    public void startGooglePay(Activity activity) {
        // Without the Play Store the purchase does not start; the user sees a toast, and no result
        // code is sent to the listeners.
        if (GeneralUtil.hasPlayStore(activity)) {
            activity.startActivity(new Intent(activity, PayGooglePayActivity.class));
            return;
        }
        DialogUtils.showToastMessage(activity, ResourceUtils.getString(activity, "eg_string_install_gg_tip"));
    }

    public void startOneStorePay(Activity activity) {
        // Mirrors startGooglePay: the OneStore activity opens only if that store is installed;
        // otherwise a toast is shown and no result is reported.
        if (GeneralUtil.hasSktStore(activity)) {
            activity.startActivity(new Intent(activity, OneStorePayActivity.class));
            return;
        }
        DialogUtils.showToastMessage(activity, ResourceUtils.getString(activity, "eg_string_install_onestore_tip"));
    }
}

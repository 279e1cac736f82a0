/*
 * Screen that hosts a Google Play purchase. `onCreate` shows loading and asks the server for a
 * purchase order id through `GooglePayCallback`. `startGooglePay` reads the stored public key.
 * With a key it runs `init` and then `setup` on the helper; without one it shows error 4003 and
 * closes. Once inventory is queried, `submitOrder` posts a `PayDescriptionTask` to start the
 * purchase. `onActivityResult` hands billing results back to the helper.
 */
package com.velberia.sdk.pay.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velberia.sdk.activity.BaseActivity;
import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.sdk.pay.os.PayConstants;

import java.util.Map;

public class PayGooglePayActivity extends BaseActivity {
    private static final String TAG = "PayGooglePayActivity";

    /**
     * Set to this in `onCreate`; `PayFinishListener` finishes the screen through it.
     */
    Activity activity = null;

    /**
     * Both callbacks are built when the object is constructed, so they hold this instance before
     * `onCreate` runs.
     */
    private Callback payCallback = new GooglePayCallback(this);
    private PayResultCallback resultListener = new PayFinishListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DialogUtils.showLoginLoading(activity);// 显示Loading对话框
        NetworkManager.getInstance().getPurchaseOrderId(PayManager.PAY_TYPE_GOOGLE, payCallback);
    }

    final void startGooglePay() {
        String publicKey = LocalOrderStore.getStoredPublicKey(activity);

        // An empty stored key is treated the same as a missing one.
        if (null != publicKey && !publicKey.equals("")) {
            GooglePayHelper.getInstance().init(publicKey, PayConstants.DEVELOPER_PAYLOAD, resultListener);
            GooglePayHelper.getInstance().setup(activity);
        } else {
            DialogUtils.showToastMessage(activity,
                    ErrorCodeMessages.getErrorMessage(activity, 4003));
            activity.finish();
        }
    }

	/**
	 * Both `goods_id` and `OrderId` must be present in `payParams`; if either is missing no
	 * purchase starts and the screen stays open.
	 */
	public void submitOrder() {
        Map<String, String> params = PayManager.getInstance().payParams;
        String goodsId = params.get("goods_id");
        String payDescription = params.get("OrderId");
        if (null != payDescription && goodsId != null) {
            this.activity.runOnUiThread(new PayDescriptionTask(this, payDescription, goodsId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with the billing request code reach the helper; any other code goes only to
        // `super`.
        if (GooglePayHelper.BILLING_REQUEST_CODE == requestCode) {
            GooglePayHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

}

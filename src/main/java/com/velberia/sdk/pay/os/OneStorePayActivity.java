/*
 * Runs a single ONE store in-app purchase and closes itself when done. onCreate asks the server
 * for an order id, OrderCallback stores it and calls connectClient, the service connection
 * triggers checkBillingSupported, and success there queries the product and earlier purchases,
 * with the product query launching the purchase flow. Results come back through onActivityResult
 * into purchaseClient, whose listeners verify each purchase with the server on a worker thread and
 * then consume it on the UI thread. Order details are shared through the payParams map in
 * PayManager, and the listeners call back into this activity's package-private methods.
 */
package com.velberia.sdk.pay.os;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.ResourceUtils;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OneStorePayActivity
 * 这个Activity唯一目的就是为了onstore支付
 */
public class OneStorePayActivity extends Activity
{
    private static final String TAG = "OneStorePayActivity";
    /**
     * Holds this same instance once onCreate has run; the callback classes reach the Activity
     * through it for dialogs and toasts, so it is null before onCreate.
     */
    Activity activity = null ;
    /**
     * Created only in connectClient once a public key is found; most methods below return early
     * while it is still null.
     */
    private PurchaseClient purchaseClient;
    private Callback orderCallback = new OrderCallback(this) ;
    PurchaseClient.ServiceConnectionListener serviceConnectionListener = new ServiceConnectionCallback(this);

    PurchaseClient.BillingSupportedListener billingSupportedListener = new BillingSupportedCallback(this);

    PurchaseClient.QueryProductsListener queryProductsListener = new QueryProductsCallback(this);

    PurchaseClient.PurchaseFlowListener purchaseFlowListener = new PurchaseFlowCallback(this);

    PurchaseClient.QueryPurchaseListener queryPurchaseListener = new QueryPurchaseCallback(this);
    PurchaseClient.ConsumeListener consumeListener = new ConsumeCallback(this);
    PurchaseClient.LoginFlowListener loginFlowListener = new LoginFlowCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this ;
        DialogUtils.showLoginLoading(activity) ;
        // The loading dialog stays up until OrderCallback answers; the order id it returns later
        // becomes the developer payload of the purchase.
        NetworkManager.getInstance().getPurchaseOrderId(PayManager.PAY_TYPE_ONE_STORE,orderCallback) ;
    }

    final void connectClient()
    {
        // The ONE store public key is read from the local store under googleKey; without it the
        // client cannot be built, so the screen closes with the message for error code 4003.
        String publicKey = LocalOrderStore.getString(activity,"googleKey",null) ;
        if(TextUtils.isEmpty(publicKey)){
            DialogUtils.showToastMessage(activity,ErrorCodeMessages.getErrorMessage(activity,4003)) ;
            activity.finish();
        } else {
            purchaseClient = new PurchaseClient(activity, publicKey);
            purchaseClient.connect(serviceConnectionListener);
        }
    }

    final void checkBillingSupported()
    {
        if (purchaseClient == null) {
            Log.d(TAG, "checkBillingSupportedAndLoadPurchases: PurchaseClient is not initialized");
            return;
        }
        // BillingSupportedCallback closes this dialog on success and passes true to the error
        // handlers so that they close it too.
        DialogUtils.showLoginLoading(activity) ;
        purchaseClient.isBillingSupportedAsync(PayConstants.apiVersion,billingSupportedListener);
    }

    /**
     * 查询产品商品信息
     */
    final void queryProducts()
    {
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        try{
            String productType = IapEnum.ProductType.IN_APP.getType();
            Map<String,String> payParams = PayManager.getInstance().payParams;
            ArrayList<String> productIdList = new ArrayList<String>();
            // Only the single product under goods_id is queried; a null payParams map throws
            // inside the try, and the catch blocks close the screen.
            productIdList.add(payParams.get("goods_id"));
            DialogUtils.showLoginLoading(activity) ;
            purchaseClient.queryProductsAsync(PayConstants.apiVersion,productIdList, productType, queryProductsListener);
        } catch (NullPointerException e){
            e.printStackTrace();
            finishActivity();
        } catch (Exception e){
            e.printStackTrace();
            finishActivity();
        }
    }

    /**
     * 启动支付
     */
    void launchPurchaseFlow(final List<ProductDetail> productdetails) {
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        Map<String,String> payParams = PayManager.getInstance().payParams;
        // Product id and name come from payParams, and the order id stored there by OrderCallback
        // is sent as the developer payload.
        String productId = payParams.get("goods_id");
        String goodsName = payParams.get("goods_name");
        String developerPayload = payParams.get("OrderId");
        // The result arrives in onActivityResult under purchaseRequestCode and reaches
        // PurchaseFlowCallback through handlePurchaseData.
        purchaseClient.launchPurchaseFlowAsync(PayConstants.apiVersion,activity,
                                               PayConstants.purchaseRequestCode,
                                               productId, goodsName,
                                               PayConstants.inAppType, developerPayload,
                                               "",false,
                                               purchaseFlowListener);

    }

    /**
     * 验证订单信息
     */
    boolean verifyPurchase(PurchaseData purchaseData) {
        // Called from worker threads by PurchaseResultTask and HandlePurchaseTask;
        // NetworkManager.handleOneStorePay returns the server's verdict. A verified purchase is
        // then consumed on the UI thread; false is also returned when the data or the client is
        // null.
        if (purchaseData != null && purchaseClient != null) {
            boolean verifyResult = NetworkManager.getInstance().handleOneStorePay(purchaseData);
            if (verifyResult) {
                activity.runOnUiThread(new ConsumeItemTask(this,purchaseData));
            }
            return verifyResult;
        } else {
            return false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PayConstants.purchaseRequestCode:
                // RESULT_OK hands the data to purchaseClient, which reports through
                // PurchaseFlowCallback; any other result is treated as a user cancel and reported
                // to PayManager as CODE_PAY_CANCEL.
                if (resultCode == RESULT_OK) {

                    purchaseClient.handlePurchaseData(data);

                } else {
                    Log.e(TAG, "onActivityResult user canceled");
                    PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_CANCEL);
                    finishActivity();
                }
                break;
            case PayConstants.loginRequestCode:
                DialogUtils.dismissLoading(activity);
                if (resultCode == RESULT_OK) {
                    purchaseClient.handleLoginData(data);
                } else {
                    Log.e(TAG, "onActivityResult onestore login failed");
                    PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_CANCEL);
                    finishActivity();
                }
                break;
        }
    }

    /**
     * 加载用户已购买的库存商品
     */
    final void loadPurchases()
    {
        // Only in-app products are queried; QueryPurchaseCallback passes non-empty in-app results
        // on to processPurchases.
        queryPurchases(IapEnum.ProductType.IN_APP);
    }

    private void queryPurchases(IapEnum.ProductType productType)
    {
        Log.d(TAG, "loadPurchase() :: productType - " + productType.getType());
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        purchaseClient.queryPurchasesAsync(PayConstants.apiVersion, productType.getType(), queryPurchaseListener);
    }

    /**
     * 用户已购买库存商品
     * 将消费的内容发货
     */
    void processPurchases(List<PurchaseData> purchaseDataList)
    {
        if(purchaseDataList != null) {

            Log.d(TAG, "onLoadPurchaseInApp() :: purchaseDataList - " + purchaseDataList.toString());

            // Each owned purchase is verified on its own thread, so several server checks may run
            // at once; none of them reports a pay result.
            for (PurchaseData purchaseData : purchaseDataList) {
                new Thread(new HandlePurchaseTask(this,purchaseData)).start() ;

            }
        }

    }


    /**
     * 将消费的商品标记为已消费
     */
    void consumeItem(PurchaseData data) {
        // data must not be null because it is logged before any check; ConsumeCallback only logs
        // the consume outcome.
        Log.d(TAG, "consumeItem() :: getProductId - " + data.getProductId() + " getPurchaseId -" + data.getPurchaseId());

        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        purchaseClient.consumeAsync(PayConstants.apiVersion, data, consumeListener);

    }

    /**
     * 登录流程
     */
    private void launchLogin() {

        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }
        DialogUtils.showLoginLoading(activity) ;
        purchaseClient.launchLoginFlowAsync(PayConstants.apiVersion, activity, PayConstants.loginRequestCode, loginFlowListener);
    }

    /**
     * 启动更新或安装流程
     */
    final void launchUpdateOrInstall()
    {
        PurchaseClient.launchUpdateOrInstallFlow(this);
    }




    /**
     * 处理连接错误
     */
    void handleConnectError(boolean loadingShown)
    {
        Log.e(TAG, "connect error,need to update onestore... ...");
        // loadingShown tells whether the caller still has a loading dialog open; callers on the
        // query-purchase path pass false.
        if(loadingShown){

            DialogUtils.dismissLoading(activity) ;
        }
        // Unlike the other two handlers, this one does not finish the activity; the update or
        // install flow takes over.
        launchUpdateOrInstall();

    }

    /**
     * 处理是否支持计费时发生的错误
     */
    void handleBillingError(boolean loadingShown) {

        Log.e(TAG, "isBillingSupportedAsync onError,应用状态异常下请求支付");
        if(loadingShown){
            DialogUtils.dismissLoading(activity) ;
        }
        DialogUtils.showToastMessage(activity,ResourceUtils.getString(activity, "ks_string_onestore_key_excption")) ;
        activity.finish() ;
    }
    final void handleConnectFailure(boolean loadingShown)
    {
        Log.e(TAG, "isBillingSupportedAsync onError,无法连接ONE store服务");
        if(loadingShown){
            DialogUtils.dismissLoading(activity) ;
        }
        DialogUtils.showToastMessage(activity, ResourceUtils.getString(activity, "ks_string_onestore_connect_excption")) ;
        activity.finish() ;

    }
    /**
     * 处理支付错误
     */
    final void handlePayError(IapResult result,boolean show)
    {
        // show has the same meaning as loadingShown in the handlers above; a null result only
        // closes the dialog and leaves the screen open.
        if(show){
            DialogUtils.dismissLoading(activity) ;
        }
        if (result != null) {
            Log.e(TAG, "handlePayError, " + result.toString());

            // Example: a code equal to itemAlreadyOwnedCode, 7, shows the already-owned message
            // and closes without a pay result; RESULT_NEED_LOGIN starts the login flow and keeps
            // the screen open; anything else shows the result text, closes the screen and reports
            // CODE_PAY_FAIL.
            if (result.getCode() == PayConstants.itemAlreadyOwnedCode) {
                DialogUtils.showToastMessage(activity,ResourceUtils.getString(activity,"ggpay_buy_failed_own")) ;
                finishActivity();
            } else if (IapResult.RESULT_NEED_LOGIN == result) {
                launchLogin();
            } else {
                DialogUtils.showToastMessage(activity,result.toString()) ;
                finishActivity();
                PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Log.d(TAG, "onDestroy()");
        // purchaseClient is still null when the order id request failed or no key was found, so
        // there is nothing to terminate.
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        purchaseClient.terminate();

    }

    final void finishActivity(){
        if(!DialogUtils.isActivityInvalid(activity)){
            activity.finish() ;
        }
    }




}

/*
 * Single client for the SDK's server calls and third-party sign-ins, shared as one lazily created
 * instance. Most public methods log and hand a task object to TaskExecutor, passing this manager
 * and the caller's listener, so they return at once and the listener is called later by the task.
 * Facebook and Google sign-ins instead start the helper's own login with a task as its callback.
 * handleGooglePayByServer and handleOneStorePay post on the calling thread and return the verdict
 * directly. Package-private helpers fill request parameters from LoginManager's token and device
 * id and post them.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.AdvertiseListener;
import com.velberia.sdk.listener.OrdersCallback;
import com.velberia.sdk.listener.RelateTypeListener;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.pay.gp.Purchase;
import com.velberia.sdk.third.fbv4.Fb;
import com.velberia.sdk.third.fbv4.GoogleLoginManager;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.JsonParser;
import com.velberia.utils.PayConfig;
import com.velberia.utils.TaskExecutor;
import com.onestore.iap.api.PurchaseData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NetworkManager {

    static String TAG = "NetWorkMgr";

    private static NetworkManager instance = null;
    static String[] errorMessages = new String[] {"please check your network","server is error"};
    public static String pointBalance = "-100";

    /**
     * Created on the first call and then reused, so every caller shares the same instance.
     */
    public static NetworkManager getInstance() {
        if(instance == null) {
            instance = new NetworkManager();
        }

        return instance;
    }

    public void requestRechargeOrder(String googleOrder, String kgOrder, String channel, Callback callback) {
        Log.d(TAG, "doRequestRechargeOrderId ......");
        TaskExecutor.execute(new RechargeOrderIdTask(this, googleOrder, kgOrder, channel, callback));
    }

    public void resumeEgPoint(String orderId, String goodsId, Callback callback) {
        Log.d(TAG, "doResumeEGPoint ...... orderId = "+orderId);
        TaskExecutor.execute(new ResumeEgPointTask(this, orderId, goodsId, callback));
    }

    /**
     * Account login: the task reports to the LoginCallback passed in, not to LoginManager's shared
     * listener.
     */
    public void login(String type, String type2, String account, String password, EGSDK.LoginCallback loginListener) {
        Log.d(TAG, "doLogin .....");
        TaskExecutor.execute(new LoginTask(this, type, type2, account, password, loginListener));
    }

    /**
     * initial payment params
     * @param activity context object
     */
    public void initPaymentParams(Activity activity) {
        Log.d(TAG, "init payment params ...");
        try {
            // The IOException can only come from opening or loading the asset, which both happen
            // before any assignment, so on failure every PayConfig field keeps its earlier value.
            // A key missing from the file sets its field to null.
            InputStream is = activity.getAssets().open("enjoygame.properties");
            //实例化Properties属性对象
            Properties p = new Properties();
            //加载输入流
            p.load(is);

            // Properties.get returns Object, so each value is cast; values read by load are
            // strings.
            PayConfig.fortumoServerId = (String) p.get("FORTUMO_SERVER_ID");
            PayConfig.fortumoInappSecret = (String) p.get("FORTUMO_INAPP_SECRET");

            PayConfig.molSecretKey = (String) p.get("MOLSecret_Key");
            PayConfig.molApplicationCode = (String) p.get("MOLApplication_Code");

            PayConfig.mimopayMerchantCode = (String) p.get("MIMOPAY_merchantCode");
            PayConfig.mimopaySecretKeyStaging = (String) p.get("MIMOPAY_secretKeyStaging");
            PayConfig.mimopaySecretKeyGateway = (String) p.get("MIMOPAY_secretKeyGateway");

            PayConfig.cmGuid = (String) p.get("cm_guid");
            PayConfig.cmSecretKey = (String) p.get("cm_secretKey");

            PayConfig.upayKey = (String) p.get("upay_key");
            PayConfig.upaySecret = (String) p.get("upay_secret");
            PayConfig.upayChannelKey = (String) p.get("upay_channelkey");

            PayConfig.mycardKey = (String) p.get("mycard_KEY");
            PayConfig.mycardFacServiceId = (String) p.get("mycard_FacserviceID");

            GeneralUtil.logDebug(TAG, "init payment params success");

        } catch (IOException e) {
            e.printStackTrace();
            GeneralUtil.logDebug(TAG, "init payment params fail");
        }
    }

    public void bindingRegister(String type, String account, Callback callback) {
        Log.d(TAG, "doBindingRegister .....");
        TaskExecutor.execute(new BindingRegisterTask(this, type, account, callback));
    }

    /**
     * get pay price
     * @param callback  callback
     */
    public void getPayPrice(Callback callback) {
        Log.d(TAG, "dogetPayPrice.........");
        TaskExecutor.execute(new PayPriceTask(this, callback));
    }

    /**
     * get advertise data
     * @param advertiseListener
     */
    public void getAdvertiseData(AdvertiseListener advertiseListener) {
        Log.d(TAG, "getAdvertiseData......");
        TaskExecutor.execute(new AdvertiseDataTask(this, advertiseListener));
    }

    public void getRelateTypeByDeviceId(final Activity context, final RelateTypeListener callback) {
        Log.d(TAG, "getRelateTypeByDeviceId......");
        String relatedCode = GeneralUtil.getStoredAdvertisingId(context);
        boolean relateCheckNeeded = LocalOrderStore.isRelateCheckNeeded(context);
        // The android id is fetched first, with RelateTypeByDeviceTask as its callback, only when
        // no advertising id is stored and a relate check is still needed. Otherwise the relate
        // type is requested at once with the stored code, which can be empty when no check is
        // needed.
        if (TextUtils.isEmpty(relatedCode) && relateCheckNeeded) {
            GeneralUtil.logDebug("Test", "getRelateTypeByDeviceId: " + relatedCode);
            // no stored id yet: fetch the android id first
            getAndroidId(context, new RelateTypeByDeviceTask(this, context, callback));
        } else {
            GeneralUtil.logDebug("Test", "getRelateTypeByDeviceId:1 " + relatedCode);
            getRelatedType(relatedCode, callback);
        }
    }

    /**
     * get relate type
     * @param code
     * @param callback
     */
    void getRelatedType(String code, RelateTypeListener callback) {
        Log.d(TAG, "getRelatedType......");
        TaskExecutor.execute(new RelatedTypeTask(this,code, callback));
    }

    /**
     * get token of device
     * @param tokenListener
     */
    public void getTokenDevice(TokenListener tokenListener) {
        Log.d(TAG, "getTokenDevice......");
        // When called from loginByDevice, the answer reaches LoginManager's shared TokenCallback.
        TaskExecutor.execute(new TokenDeviceTask(this, tokenListener));
    }

    /**
     * get general user info
     * @param uid    uid
     * @param token  token
     * @param loginListener callback
     */
    public void getUserInfo(String uid, String token, EGSDK.LoginCallback loginListener) {
        Log.d(TAG, "getUserInfo....");
        // loginWithToken calls this with LoginManager's shared LoginResultListener.
        TaskExecutor.execute(new UserInfoTask(this, uid, token, loginListener));
    }

    public void getTokenAccount(String username, String password, TokenListener tokenListener) {
        Log.d(TAG, "getTokenAccount....");
        TaskExecutor.execute(new TokenAccountTask(this, username, password, tokenListener));
    }

    /**
     * login with facebook
     * @param listener
     */
    public void loginWithFb(TokenListener listener) {

        // pendingAccount is cleared before the Facebook login starts. The login runs through the
        // Facebook helper, whose result goes to FbLoginTask, so no TaskExecutor task is queued
        // here.
        SdkManager.getInstance().pendingAccount = null;
        Fb.getInstance().login(false, new FbLoginTask(this, listener));
    }

    public void getTokenByFb(String fbToken, String fbSdkId, TokenListener listener) {
        Log.d(TAG, "getTokenByFb....");
        TaskExecutor.execute(new TokenByFbTask(this, fbToken, fbSdkId, listener));
    }

    public void registAccount(String username, String password, TokenListener tokenListener) {
        Log.d(TAG, "registAcc....");
        TaskExecutor.execute(new RegisterAccountTask(this, username, password, tokenListener));
    }

    public void loginOut() {
        Log.d(TAG, "loginout....");
        TaskExecutor.execute(new LogoutTask(this));
    }

    // get common params element
    Map<String, String> addCommonParams(Map<String, String> params) {
        // A non-null map is filled in place and returned as the same object. app_id is always
        // added, and uid only once saveToken has set LoginManager's tokenInfo.
        Map<String, String> map = params;
        if(params == null) {
            map = new HashMap<>();
        } else {
            map.put("app_id", SdkContext.getInstance().getGameId());
            TokenInfo tokenInfo = LoginManager.getInstance().tokenInfo;
            if (tokenInfo != null) {
                map.put("uid", tokenInfo.getUid());
            }
        }
        return map;
    }

    final void binding2Fb(String fbToken, String newpUid, Callback callback) {
        Log.d(TAG, "binding2Fb....");
        TaskExecutor.execute(new BindFbTask(this, fbToken, newpUid, callback));
    }

    public void bindAccount(String username, String uid, Callback callback) {
        Log.d(TAG, "bind2Account....");
        TaskExecutor.execute(new BindAccountTask(this, username, uid, callback));
    }

    /**
     * get facebook login info
     * @param callback
     */
    public void getFbLoginInfo(Callback callback) {
        // Unlike loginWithFb, this leaves pendingAccount as it is and sends the Facebook result to
        // FbLoginInfoTask with the caller's Callback.
        Fb.getInstance().login(false, new FbLoginInfoTask(this, callback));
    }

    /**
     * get google login info
     * @param callback
     */
    public void getGoogleLoginInfo(Callback callback) {
        GoogleLoginManager.getInstance().login(false, new GoogleLoginInfoTask(this, callback));
    }

    final void bind2Google(String newpUid, String gpToken, String gpSdkId, Callback callback) {
        Log.d(TAG, "bind2Google.....");
        TaskExecutor.execute(new BindGoogleTask(this, newpUid, gpSdkId, callback));
    }

    public void getTokenByGp(String googleId, final String gpToken, final String gpSdkId, TokenListener listener) {
        Log.d(TAG, "getTokenByGp....");
        TaskExecutor.execute(new TokenByGpTask(this, googleId, gpSdkId, listener));
    }

    public void getTokenByGoogle(TokenListener listener) {
        SdkManager.getInstance().pendingAccount = null;
        // As in loginWithFb, pendingAccount is cleared first, and the Google helper's result goes
        // to TokenByGoogleTask.
        GoogleLoginManager.getInstance().login(false, new TokenByGoogleTask(this, listener));
    }

    /**
     * 验证码请求
     * @param email
     * @param callback
     */
    public void getCheckYzm(String email, Callback callback) {
        Log.d(TAG, "getCheckYZM email = "+email);
        TaskExecutor.execute(new CheckYzmTask(this, email, callback));
    }

    /**
     * 检查验证码是否正确
     * @param email
     * @param yzm
     * @param callback
     */
    public void doCheckYzm(String email, String yzm, Callback callback) {
        Log.d(TAG, "doCheckYZM account = " + email);
        TaskExecutor.execute(new DoCheckYzmTask(this, email, yzm, callback));
    }

    /**
     * 修改新密码
     * @param email
     * @param pwd
     * @param callback
     */
    public void doChgPwdByEmail(String email, String pwd, Callback callback) {
        Log.d(TAG, "doChgPwdByEmail account = "+email);
        TaskExecutor.execute(new ChgPwdByEmailTask(this, email, pwd, callback));
    }

    public void getGoogleKey(String channel, Activity activity) {
        // Google and OneStore keys share requestStoreKey and differ only in the URL passed.
        requestStoreKey(ApiUrls.googleKeyUrl, channel, activity);
    }

    public void requestPayKey(String channel, String gameId, Activity activity) {
        TaskExecutor.execute(new PayKeyTask(this, gameId, channel, activity));
    }

    public void requestRechargeOrderId(Callback callback) {
        Log.d(TAG, "doRequestRechargeOrderId ......");
        TaskExecutor.execute(new RechargeOrderTask(this, callback));
    }
    public void getPurchaseOrderId(String payType, Callback callback) {
        Log.d(TAG, "doGetPurchaseOrderId ......");
        TaskExecutor.execute(new PurchaseOrderIdTask(this, payType, callback));
    }

    /**
     * send google pay data to safeapi
     * @param gpData
     * @return
     */
    public boolean handleGooglePayByServer(Purchase gpData) {

        Map<String, String> signPayMap = new HashMap<String, String>();
        signPayMap.put("signed_data", gpData.getSignedData()); // 回执数据
        signPayMap.put("google_signature", gpData.getSignature()); // 数字签名
        signPayMap.put("app_id", SdkContext.getInstance().getGameId());
        // sign is built from the map as it stands, so it is put after the three fields it has to
        // cover; a field added afterwards would not be covered.
        signPayMap.put("sign", GeneralUtil.buildSignedQuery(signPayMap));
        // The post runs on the calling thread, not through TaskExecutor, so this method returns
        // only after the server answers.
        String gpResult = EGHttpUtil.httpPost(ApiUrls.googlePayOrderUrl, signPayMap, "UTF-8");
        GeneralUtil.logDebug(TAG, "handleGGPayByServer ......>>> " + ApiUrls.googlePayOrderUrl + " ---->" + gpResult);
        // An empty reply counts as not verified; true needs a reply that parses to a result with
        // code 0.
        if (!JsonParser.isNonEmpty(gpResult)) {
            return false;
        }
        ResultInfo verificationResult = JsonParser.parseUid(gpResult);
        return (verificationResult != null && verificationResult.code == 0);
    }

    /**
     * getRelateTypeByDeviceId calls this with RelateTypeByDeviceTask as the callback, and
     * getStoredId calls it with an EmptyCallback that ignores the result.
     */
    public void getAndroidId(Context context, Callback callback) {
        Log.d(TAG, "getAndroidId....");
        TaskExecutor.execute(new AndroidIdTask(this, context, callback));
    }


    // add device id param
    void addDeviceId(Map<String, String> map) {
        // If LoginManager finds no device id, the device_id key is left out rather than sent
        // empty.
        String deviceId = LoginManager.getInstance().getDeviceId();
        if(deviceId != null) {
            map.put("device_id", deviceId);
        }
    }

    // posts the params to the server and logs its answer
    String post(String url, Map<String, String> params) {
        // Posts as UTF-8 and logs the URL and the raw reply, which is returned unparsed for the
        // caller to check.
        String json = EGHttpUtil.httpPost(url, params, "UTF-8");
        GeneralUtil.logDebug(TAG, url + " " + json);
        return json;
    }

    // add token param of the logged-in user
    void addToken(Map<String, String> map) {
        // The token sent is the id that saveToken stored in tokenInfo; before any token is saved,
        // the key is left out.
        if (LoginManager.getInstance().tokenInfo != null) {
            map.put("token", LoginManager.getInstance().tokenInfo.getId());
        }
    }

    public void checkOrder(Callback callback) {
        TaskExecutor.execute(new OrderCheckTask(this, callback));
    }



    /**
     * resetDevice in LoginManager calls this.
     */
    public void resetDevice() {
        Log.d(TAG, "resetDevice.... ");
        TaskExecutor.execute(new ResetDeviceTask(this));
    }


    /**
     * verify onestore purchase result
     * @param data
     * @return
     */
    public boolean handleOneStorePay(PurchaseData data) {
        Log.d(TAG, "handleOSPayByEG .....");

        final Map<String, String> signOneStoreParams = new HashMap<>();
        signOneStoreParams.put("app_id", SdkContext.getInstance().getGameId());
        signOneStoreParams.put("order_id", data.getDeveloperPayload());
        signOneStoreParams.put("one_store_order_id", data.getPurchaseId());

        // As in the Google check, sign is computed last, over app_id and the two order ids.
        signOneStoreParams.put("sign", GeneralUtil.buildSignedQuery(signOneStoreParams));

        // Posted on the calling thread; true only when the reply parses to a result with code 0.
        final String httpPost = EGHttpUtil.httpPost(ApiUrls.oneStoreV5OrderUrl, signOneStoreParams, "UTF-8");
        GeneralUtil.logDebug(TAG, "handleOSPayByEG " + ApiUrls.oneStoreV5OrderUrl + " "+httpPost);

        ResultInfo verificationResult = JsonParser.parseUid(httpPost);
        return (verificationResult != null && verificationResult.code == 0);
    }

    public void checkOneOrderId(String oneOrderId, OrdersCallback callback) {
        Log.d(TAG, "doCheckOneOderid....");
        TaskExecutor.execute(new CheckOneOrderIdTask(this, oneOrderId, callback));
    }

    void getNewMsgNum(Callback callback) {
        Log.d(TAG, "doGetNewMsgNum...");
        TaskExecutor.execute(new NewMsgNumTask(this, callback));
    }

    void getAnnoSetting(Callback callback) {
        Log.d(TAG, "doGetAnnoSetting....");
        TaskExecutor.execute(new AnnoSettingTask(this, callback));
    }

    /**
     * get onestore key
     * @param channel
     * @param activity
     */
    public void getOneStoreKey(String channel, Activity activity) {
        requestStoreKey(ApiUrls.oneStoreKeyUrl, channel, activity);
    }

    /**
     * publisher carries the channel from getGoogleKey or getOneStoreKey, and url selects the
     * store; both stores use OneStoreKeyTask.
     */
    private void requestStoreKey(String url, String publisher, Activity activity) {
        TaskExecutor.execute(new OneStoreKeyTask(this, publisher, url, activity));
    }



}

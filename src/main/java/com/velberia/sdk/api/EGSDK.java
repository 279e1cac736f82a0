package com.velberia.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.velberia.sdk.activity.BaseApplication;
import com.velberia.sdk.login.LifecycleListener;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.login.SdkManager;
import com.velberia.sdk.login.WebManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.PermissionUtils;

import java.util.Map;

/**
 * EGSDK统一管理类。
 * 
 */
public class EGSDK implements LifecycleListener{
    /**
     * Created on the first getInstance call; every later call returns that same instance.
     */
    private static EGSDK instance;

    private static final String LOG_TAG = "EGSDK";

    /**
     * The general, pay and login code families reuse the same numbers (0 success, 1 cancel, 2
     * fail), so a callback cannot tell the family from the value alone.
     */
    public final static int CODE_CANCEL = 1;
    public final static int CODE_FAIL = 2;
    public final static int CODE_SUCCESS = 0;
    public final static int CODE_ERROR = -2;
    /**
     * Shares the value 3 with CODE_USER_LOGOUT.
     */
    public final static int CODE_HREF_CANCLE = 3;//用于公告处网页跳转

    public final static int CODE_PAY_SUCCESS = 0;
    public final static int CODE_PAY_CANCEL = 1;
    public final static int CODE_PAY_FAIL = 2;

    public final static int CODE_USER_LOGIN_SUCCESS = 0;
    public final static int CODE_USER_LOGIN_CANCEL = 1;
    public final static int CODE_USER_LOGIN_FAIL = 2;
    public final static int CODE_USER_LOGOUT = 3;

    public static EGSDK getInstance() {
        if (instance == null) {
            instance = new EGSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK。
     * 
     * @param activity
     *                游戏主Activity。
     * @param productId
     *                产品ID。
     * @param productKey
     *                产品密钥。
     * @param channel
     *                渠道号。
     * @param param
     *                游戏渠道号。
     * @param savedInstanceState
     *                应用程序的保存状态的Bundle引用  保存数据
     */
    public void init(Activity activity, String productId, String productKey,
                     String channel, String param, Bundle savedInstanceState) {
        // Init runs only if storage permission is already granted. Otherwise the permission is
        // requested, and onResume finishes init once the grant is seen. Fb still receives the
        // saved state in both cases.
        SdkContext.getInstance().initWithPermissionCheck(activity, productId, productKey,
                channel, param);
        SdkContext.getInstance().onCreate(savedInstanceState);
    }


    /**
     * 初始化SDK。
     *
     * @param activity
     *                游戏主Activity。
     * @param productId
     *                产品ID。
     * @param productKey
     *                产品密钥。
     * @param channel
     *                渠道号。
     * @param param
     *                游戏渠道号。
     * @param savedInstanceState
     *                应用程序的保存状态的Bundle引用 保存数据
     */
    public void initWithoutPermission(Activity activity, String productId, String productKey,
                                      String channel, String param, Bundle savedInstanceState) {
        // Skips the storage permission check and initializes at once. onCreate then runs the same
        // as in init.
        SdkContext.getInstance().initSdk(activity, productId, productKey,
                channel, param);
        SdkContext.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 登录接口
     */
    public void login() {
        SdkContext.getInstance().login();
    }

    /**
     * This callback is the one notifyLoginCancel reports CODE_CANCEL through. The SDK's own login
     * flow uses a separate internal callback created during init.
     */
    public void setLoginCallback(LoginCallback loginResultCallback) {
        SdkContext.getInstance().setLoginCallback(loginResultCallback);
    }
    /**
     * 切换账号接口
     */
    public void switchAccount() {
        SdkContext.getInstance().switchAccount();
    }

    /**
     * 登出接口
     *
     * @param loginResultCallback
     *                登录回调。
     */
    public void logout(LoginCallback loginResultCallback) {
        // Logs out with loginAgain false; switchAccount takes the same path with true.
        SdkContext.getInstance().logout(false);
    }

    /**
     * 打开个人中心
     */
    public void openUCenter() {
        SdkContext.getInstance().openUCenter();
    }

    /**
     * 支付接口
     *
     * @param payParams
     *                支付参数，使用Map及相关数据。
     * @param payResultCallback
     *                支付回调。
     */
    public void pay(Map<String, String> payParams,
                    PayCallback payResultCallback) {
        SdkContext.getInstance().pay(payParams, payResultCallback);
    }

    /**
     * 初始化Activity的实例，这个方法需要在游戏主Activity中的onCreate 的super.oCreate 之后 先调用。
     *
     * @param activity
     *                游戏主Activity。
     */
    public void setActivity(Activity activity) {
        // Only Fb and GoogleLoginManager get the new activity. The activity SdkContext uses for
        // dialogs and toasts is set only by init.
        SdkContext.getInstance().setActivity(activity);

    }

    /**
     * 游戏主Activity中的主要声明在这个方法中实现。
     *
     * @param savedInstanceState
     *                应用程序的保存状态的Bundle引用  保存数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SdkContext.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 游戏主Activity中的ActivityResult
     *
     * @param requestCode
     *                请求码
     * @param resultCode
     *                结果码
     * @param data
     *                数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkContext.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

    /**
     *
     * 游戏主Activity中的Save State
     *
     * @param outState
     *
     * 本地存储数据 比如 下载中 登录过程中
     *                应用程序的保存状态的Bundle引用 保存数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        SdkContext.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 游戏主Activity中的Destroy方法
     *
     *
     */
    public void destroy() {
        SdkContext.getInstance().destroy();
    }

    @Override
    public void onPause() {

    }
    /**
     * 游戏主Activity中的Resume方法
     *
     *
     */
    @Override
    public void onResume() {
        // Completes an init that was deferred for storage permission, and re-shows the permission
        // dialog while it is still denied.
        SdkContext.getInstance().resume();
    }
    /**
     * 游戏主Activity中的OnStop方法
     *
     *
     */
    @Override
    public void onStop() {
        // Disconnects both the games client and Google login. onStart reconnects only Google
        // login; the games client connects again through connectGoogle, achievementUnlock or
        // doShowAchievements.
        SdkContext.getInstance().stopGoogleClient();
    }
    /**
     * 游戏主Activity中的OnStart方法
     *
     *
     */
    @Override
    public void onStart() {
        SdkContext.getInstance().startSocial();
    }
    /**
     * 打开谷歌登录
     *
     */
    public void connectGoogle() {
        SdkContext.getInstance().connectGoogle();
    }
    /**
     * 解锁成就
     *
     * @param result
     *                成就id
     */
    public void achievementUnlock(String result) {
        SdkContext.getInstance().achievementUnlock(result);
    }
    /**
     * 展示成就
     *
     */
    public void doShowAchievements() {
        SdkContext.getInstance().showAchievements();
    }
    /**
     * 打开公告
     * @param activity
     * @param callback
     */
    public void openAnnounce(Activity activity, LoadWebCallback callback){
        WebManager.getInstance().openAnnounce(activity, callback);
    }
    /**
     * 打开指定url web
     * @param activity
     * @param callback
     */
    public void openHrefWeb(Activity activity, String url, LoadWebCallback callback) {

        WebManager.getInstance().openHrefWeb(activity, url, callback);
    }
    /**
     * 打开官方FAQ
     * @param activity
     */
    public void openFAQWeb(Activity activity) {
        WebManager.getInstance().openFaqWeb(activity);
    }
    /**
     * 打开邮箱 发邮件
     * @param activity
     * @param displayRES
     */
    public void faqToEmail(Activity activity, String displayRES) {
        SdkManager.getInstance().sendFeedbackEmail(activity, displayRES);
    }
    /**
     * 打开账号关联
     */
    public void AssociaAccount(){
        SdkContext.getInstance().associateAccount();
    }
    /**
     * 打开绑定信息填写
     */
    public void showBindTipsView() {
        SdkContext.getInstance().showBindTips();
    }
    /**
     * 权限结果返回
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(final Activity activity,int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults,final ReqPermissionCallback permissionCallback) {
        SdkManager.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults,permissionCallback);
    }

    /**
     * 将Activity加到队列中
     * @param activity
     */
    public void addActivity(Activity activity) {
        BaseApplication.getInstance().addActivity(activity);
    }

    /**
     * 结束进程
     */
    public void killProgress() {
        BaseApplication.getInstance().killProcess();
    }

    /**
     * 展示退出弹框
     * @param activity
     */
    public void showExistDialog(Activity activity) {
        DialogUtils.showExitDialog(activity);
    }

    /**
     * 检查权限外包接口
     * @param activity
     * @param permissions
     * @return
     */
    public boolean showRationale(Activity activity, String[] permissions) {
        return  SdkContext.getInstance().shouldShowRationale(activity,permissions);
    }

    /**
     * 弹框外包接口
     * @param activity
     * @param permissions
     * @param threadId
     */
    public void showPermissionTisDialog(Activity activity, String[] permissions, int threadId) {
        SdkManager.getInstance().requestPermissions(activity,permissions);
    }

    /**
     * 权限检测外包接口
     * @param activity
     * @return
     */
    public boolean isHasPermission(Context activity) {
        // Checks only the storage permissions, the same set init requires.
        return SdkContext.getInstance().hasPermission(activity, PermissionUtils.STORAGE_PERMISSIONS);
    }

    public void resetDevice() {
        // Asks the server to forget this device. This differs from SdkContext.resetDevice, which
        // starts a Facebook token login.
        LoginManager.getInstance().resetDevice();
    }

    public void showScoreDialog(Context activity,  KSSDKResultCallback callback) {
            SdkManager.getInstance().showScoreDialog(activity,callback);
    }

    /**
     * 获取未读消息个数
     * @param callback
     */
    public void getNewMessageNum(KSSDKResultCallback callback) {
        WebManager.getInstance().getNewMessageNum(callback);
    }

    /**
     * 获取公告设置
     * @param callback
     */
    public void getAnnoSetting(KSSDKGetInfoResultCallback callback) {
        SdkManager.getInstance().fetchAnnouncement(callback);
    }

    public  void testUnity(Activity activity){
        Toast.makeText(activity,"test unity...",Toast.LENGTH_SHORT).show();
    }


    /**
     * The logged-in user. code is the server's answer code; thirdAccountType uses the login type
     * numbers ("1" device, "2" SDK account, "3" Facebook, "4" Google).
     */
    public static class UserInfo {
        public int code;
        public String uid;
        public String longUid;
        public String account;
        public String token;
        public String thirdNickName;
        public String thirdAccountType;
        public boolean phonebound;
        public boolean emailBound;
        public boolean accountBound;

        public void reset() {
            code = -1;
            uid = null;
            longUid = null;
            account = null;
            token = null;
            thirdNickName = null;
            thirdAccountType = null;
            phonebound = false;
            emailBound = false;
            accountBound = false;
        }

        /**
         * A guest is a user not bound to an account (a device login).
         */
        public boolean isGuest() {
            return !accountBound;
        }
    }

    public interface LoginCallback {
        void onLoginResult(int code, UserInfo userInfo);
    }

    public interface PayCallback {
        void onPayResult(int code);
    }

    /**
     * Result of a web page the SDK opened (CODE_SUCCESS, CODE_HREF_CANCLE ...).
     */
    public interface LoadWebCallback {
        void onLoadWebResult(int code);
    }

    public interface KSSDKResultCallback {
        void onResult(int code);
    }

    public interface KSSDKGetInfoResultCallback {
        void onInfoResult(int code, String info);
    }

    public interface ReqPermissionCallback {
        void onReqResult(int code);
    }

}

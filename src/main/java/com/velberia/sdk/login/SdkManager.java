/*
 * Acts as the SDK's shared entry point for login, payment dialogs, permissions, the rating prompt
 * and feedback email. Most calls store a callback, then either open NewMainDialogActivity with an
 * action string or hand over to LoginManager. The result later comes back through notifyLoginDone
 * or the stored callbacks. Login state is persisted in LocalOrderStore through the current
 * activity from SdkContext, so that activity must be set before any of these methods run.
 * autoLogin reads the saved token and chooses between silent token login, a login by type, or the
 * entry screen.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.EGSDK.KSSDKGetInfoResultCallback;
import com.velberia.sdk.api.EGSDK.KSSDKResultCallback;
import com.velberia.sdk.api.EGSDK.LoginCallback;
import com.velberia.sdk.api.EGSDK.PayCallback;
import com.velberia.sdk.api.EGSDK.ReqPermissionCallback;
import com.velberia.sdk.api.EGSDK.UserInfo;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.session.SessionCache;
import com.velberia.utils.CustomDialog;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.PermissionUtils;
import com.velberia.utils.ResourceUtils;
import com.velberia.utils.TimeUtils;

import java.util.List;

public class SdkManager {
    static String TAG = "EGSDKMgr";
    private static SdkManager INSTANCE;
    public PayCallback payCallback;
    public ReqPermissionCallback permissionCallback;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_CANCEL = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING_PERMISSION = 1;
    public static final int STATE_TWO = 2;
    /**
     * A value of -1 means no permission flow has run. It is set to STATE_WAITING_PERMISSION once
     * the denial dialog has been shown.
     */
    public static int permissionState = -1;
    public static final String LOGIN_DEVICE = "Device";
    public static final String LOGIN_FACEBOOK = "Facebook";
    public static final String LOGIN_GOOGLE = "Google";
    public static AlertDialog permissionDialog;
    public List<String> grantedPermissions;
    public List<String> deniedPermissions;
    /**
     * Set only when the rating dialog is actually scheduled, and read by the three score button
     * listeners.
     */
    KSSDKResultCallback scoreCallback;
    public boolean pendingFlag;
    public UserInfo userInfo;
    public LoginCallback loginCallback;
    String pendingAccount;

    /**
     * Created on the first call and shared afterwards, so every stored callback belongs to the
     * most recent caller.
     */
    public static SdkManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SdkManager();
        }
        return INSTANCE;
    }

    public SdkManager() {
        this.pendingFlag = false;
        this.pendingAccount = "";
    }

    public void openGooglePayDialog() {
        this.openDialog("GooglePay");
    }

    public void openPointPayDialog() {
        this.openDialog("EGPointEnoughPay");
    }

    public void openBandingDialog() {
        this.openDialog("Banding");
    }

    public void openRechargeDialog() {
        this.openDialog("Recharge");
    }

    public void openBindAccountDialog() {
        this.openDialog("BindAccount");
    }

    public void openBindEmailDialog() {
        this.openDialog("BindEmail");
    }

    /**
     * With pay mode "yes", the Google Pay page is shown inside the already-open dialog activity;
     * with any other mode, the given activity simply closes.
     */
    public void showGooglePayOrFinish(Activity activity) {
        if (LocalOrderStore.getPayMode(activity).equals("yes")) {
            NewMainDialogActivity.getInstance().showPage("GooglePay");
            return;
        }
        activity.finish();
    }

    public boolean isAutoLoginEnabled() {
        return LocalOrderStore.isAutoLoginEnabled(SdkContext.getInstance().getActivity());
    }

    public void setAutoLogin(boolean enabled) {
        GeneralUtil.logDebug(TAG, "setAutoLogin " + enabled);
        Activity activity = SdkContext.getInstance().getActivity();
        LocalOrderStore.setAutoLogin(activity, enabled);
    }

    public boolean isLoggedOut() {
        return LocalOrderStore.isLoggedOut(SdkContext.getInstance().getActivity());
    }

    public void setLoginOut(boolean loggedOut) {
        GeneralUtil.logDebug(TAG, "setLoginOut " + loggedOut);
        Activity activity = SdkContext.getInstance().getActivity();
        LocalOrderStore.setLoginOut(activity, loggedOut);
    }

    /**
     * Clearing userInfo and turning auto-login off means the next autoLogin ends up on the entry
     * screen whenever the stored logged-out flag is also set.
     */
    public void login(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        this.userInfo = null;
        getInstance().setAutoLogin(false);
        this.openDialog("Login");
    }

    public void loginEntry(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        this.openDialog("Loginentry");
    }

    public void loginRelated(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        this.openDialog("Related");
    }

    public void loginBindTips(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        // The pending-bind flag is set before the dialog opens, so the binding screen can see it
        // when it starts.
        LoginManager.getInstance().pendingBind = true;
        this.openBindTipsDialog();
    }

    /**
     * The action string selects the page that NewMainDialogActivity shows. The activity is started
     * from SdkContext's current activity, so that must not be null.
     */
    private void openDialog(String action) {
        Context context = SdkContext.getInstance().getActivity();
        Intent intent = new Intent(context, NewMainDialogActivity.class);
        intent.putExtra("Action", action);
        context.startActivity(intent);
    }

    public void openBindTipsDialog() {
        this.openDialog("BindTips");
    }

    public void notifyLoginDone(int code, UserInfo userInfo) {
        GeneralUtil.logDebug(TAG, "notifyLoginDone code = " + code);
        // On any non-zero code, SdkContext.login() runs before the game's callback is told.
        if (code != 0) {
            SdkContext.getInstance().login();
        }
        if (this.loginCallback != null) {
            this.loginCallback.onLoginResult(code, userInfo);
        }
    }

    /**
     * Decision order: if auto-login is off and the user logged out, the entry screen opens.
     * Otherwise a saved token is required; if it has expired, the stored login type is used. A
     * missing uid opens the entry screen. Otherwise the app logs in with uid and token. With no
     * token at all, LoginManager.login is used.
     */
    public void autoLogin(LoginCallback loginCallback) {
        Log.d(TAG, "ss...login.....");
        this.loginCallback = loginCallback;
        Activity activity = SdkContext.getInstance().getActivity();
        String tokenId = LocalOrderStore.getTokenId(activity);
        String tokenExpiry = LocalOrderStore.getTokenExpiry(activity);
        String tokenUid = LocalOrderStore.getTokenUid(activity);
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setId(tokenId);
        tokenInfo.setUid(tokenUid);
        // The token is published to LoginManager before any branch runs, so every path below sees
        // the saved id and uid, even empty ones.
        LoginManager.getInstance().tokenInfo = tokenInfo;
        if (!this.isAutoLoginEnabled() && this.isLoggedOut()) {
            this.loginEntry(loginCallback);
        } else {
            GeneralUtil.logDebug(TAG, "get the save token.." + tokenId);
            if (tokenId != null && !"".equals(tokenId) && !TextUtils.isEmpty(tokenId)) {
                if (this.isTokenExpired(tokenExpiry)) {
                    this.loginByType(loginCallback);
                } else if (TextUtils.isEmpty(tokenUid)) {
                    this.loginEntry(loginCallback);
                } else {
                    LoginManager.getInstance().loginWithToken(tokenUid, tokenId);
                }
            } else {
                LoginManager.getInstance().login(loginCallback);
            }
        }
    }

    public void loginByType(LoginCallback loginCallback) {
        // The stored type picks the path: the device type uses plain login, the account, Facebook
        // and Google types go to handleLoginType, and any other value opens the entry screen.
        int type = this.getLoginType();
        Log.i(TAG, "type.." + type);
        if (type == LoginManager.TYPE_DEVICE) {
            LoginManager.getInstance().login(loginCallback);
        } else if (type == LoginManager.TYPE_ACCOUNT || type == LoginManager.TYPE_FACEBOOK || type == LoginManager.TYPE_GOOGLE) {
            LoginManager.getInstance().handleLoginType(type, loginCallback);
        } else {
            this.loginEntry(loginCallback);
        }
    }

    /**
     * An empty expiry counts as not expired. Otherwise expiry is read as epoch seconds: for
     * example, expiry "1000" with now 2000 is expired, and with now 900 it is not.
     */
    private boolean isTokenExpired(String expiry) {
        long now = TimeUtils.currentTimeSeconds();
        return !TextUtils.isEmpty(expiry) && Long.valueOf(expiry) < now;
    }

    /**
     * The given callback, not the stored loginCallback, receives CODE_USER_LOGOUT with a null
     * user.
     */
    public void notifyLogout(LoginCallback loginCallback) {
        this.userInfo = null;
        if (loginCallback != null) {
            loginCallback.onLoginResult(EGSDK.CODE_USER_LOGOUT, null);
        }
    }

    public void clearUserInfo() {
        this.userInfo = null;
    }

    public void reportLoginInfo(int code, UserInfo userInfo) {
        // User info is persisted only for a successful login (code 0); failures leave the saved
        // session untouched.
        if (code == 0) {
            Activity activity = SdkContext.getInstance().getActivity();
            SessionCache.saveUserInfo(activity, userInfo);
        }
    }

    public void saveLoginType(int type) {
        // Only types 0 through 4 are stored; for example, 5 or -1 is ignored, and the previous
        // stored type is kept.
        if (type >= 0 && type <= 4) {
            Activity activity = SdkContext.getInstance().getActivity();
            LocalOrderStore.saveLoginType(activity, type);
        }
    }

    public int getLoginType() {
        Activity activity = SdkContext.getInstance().getActivity();
        return LocalOrderStore.getLoginType(activity);
    }

    public void onUiLoginDone(int code, UserInfo userInfo) {
        GeneralUtil.logDebug(TAG, "onUiLoginDone");
        this.notifyLoginDone(code, userInfo);
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setPendingAccount(String account) {
        this.pendingAccount = account;
    }

    public String getPendingAccount() {
        return this.pendingAccount;
    }

    public void logout(LoginCallback loginCallback) {
        LoginManager.getInstance().logout(loginCallback);
    }

    public void release() {
    }

    public boolean checkPermissions(Context context, String[] permissions) {
        return PermissionUtils.hasAllPermissions(context, permissions);
    }

    public boolean shouldShowPermissionRationale(Activity activity, String[] permissions) {
        return PermissionUtils.shouldShowRationale(activity, permissions);
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        DialogUtils.showPermissionDialog(activity, permissions);
    }

    /**
     * Only results carrying PermissionUtils.REQUEST_CODE are handled. When all are granted, the
     * SDK is re-initialised with the values SdkContext already holds and the callback gets 0. When
     * EGSDK reports no rationale, an explanation dialog is shown and permissionState moves to
     * waiting. Otherwise the permissions are requested again, and the callback is not called in
     * either denied case.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, ReqPermissionCallback reqPermissionCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        this.permissionCallback = reqPermissionCallback;
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                SdkContext.getInstance().initSdk(sdkContext.getActivity(), sdkContext.getGameId(), sdkContext.appSecret, sdkContext.channelId, sdkContext.extraKey);
                if (reqPermissionCallback != null) {
                    reqPermissionCallback.onReqResult(0);
                }
            } else if (!EGSDK.getInstance().showRationale(activity, permissions)) {
                permissionDialog = DialogUtils.buildPermissionDialog(activity, permissions);
                if (permissionDialog != null) {
                    permissionDialog.show();
                }
                permissionState = STATE_WAITING_PERMISSION;
            } else {
                this.requestPermissions(activity, permissions);
            }
        }
    }

    /**
     * Returns whether every permission was already granted. A request starts only when some are
     * missing and no rationale is due, and the result reflects the state before that request.
     */
    public boolean checkPermissionOnStart(Activity activity, String title, String message, String[] permissions, int requestCode) {
        boolean granted = this.checkPermissions(activity, permissions);
        if (!granted && !this.shouldShowPermissionRationale(activity, permissions)) {
            this.requestPermissions(activity, permissions);
        }
        return granted;
    }

    public void showScoreDialog(Context context, KSSDKResultCallback resultCallback) {
        // The context is cast to Activity to post the task on the UI thread, so callers must pass
        // an Activity. If the dialog is not due, the callback is not stored or called.
        if (!DialogUtils.isContextNull(context) && this.isScoreDialogDue(context)) {
            this.scoreCallback = resultCallback;
            ((Activity) context).runOnUiThread(new ScoreDialogTask(this, context));
        }
    }

    final View findDialogView(Context context, CustomDialog dialog, String idName) {
        return dialog.findViewById(ResourceUtils.getIdResource(context, idName));
    }

    /**
     * The prompt is due when it has not been marked done and the whole days since the last showing
     * reach the stored interval. For example, a last show 172800 seconds ago gives 2 days: due for
     * interval 2, not for interval 3. With no stored time the default "0" makes days very large,
     * so a first prompt is due.
     */
    private boolean isScoreDialogDue(Context context) {
        boolean due = false;
        if (!LocalOrderStore.isScoreDone(context)) {
            int interval = LocalOrderStore.getScoreInterval(context);
            // whole days since the score dialog was last shown
            long days = (TimeUtils.currentTimeSeconds() - Long.valueOf(LocalOrderStore.getStoredString(context, "last_show_score", "0"))) / 60L / 60L / 24L;
            GeneralUtil.logDebug(TAG, "isShowScore.." + days);
            if (days >= interval) {
                due = true;
            }
        }
        return due;
    }

    public void sendFeedbackEmail(Activity activity, String email) {
        // Nothing happens for a null or finishing activity. An empty address only writes a log
        // line.
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(email)) {
                GeneralUtil.logDebug(TAG, "\u8bf7\u4f20\u5165\u6536\u4ef6\u4eba\u7684\u90ae\u7bb1\uff01");
            } else {
                Uri uri = Uri.parse("mailto:" + email);
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                String appName = GeneralUtil.getAppName(activity);
                intent.putExtra("android.intent.extra.SUBJECT",
                        String.format(ResourceUtils.getString(activity, "ks_string_faq_email_title"), appName));
                // The body is the localized text followed by "android ," and the device model, so
                // support mail carries the platform and model.
                intent.putExtra("android.intent.extra.TEXT",
                        ResourceUtils.getString(activity, "ks_string_faq_email_text") + "android ,"
                        + GeneralUtil.getDeviceModel());
                // Wrapping the intent in a chooser lets the user pick the mail app.
                activity.startActivity(Intent.createChooser(intent,
                        ResourceUtils.getString(activity, "ks_string_faq_email_choose_app")));
            }
        }
    }

    public void fetchAnnouncement(KSSDKGetInfoResultCallback getInfoResultCallback) {
        // The result arrives through AnnoSettingCallback, which passes data on to the given
        // callback only for code 0.
        NetworkManager.getInstance().getAnnoSetting(new AnnoSettingCallback(this, getInfoResultCallback));
    }
}

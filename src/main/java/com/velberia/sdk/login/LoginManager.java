/*
 * Drives the SDK login flow as a lazily created singleton whose fields hold the session state.
 * login asks the server for the device's relate type, and LoginCheckCallback then routes to an
 * account, Facebook or Google login, or to a device login. The token requests started here report
 * to the shared TokenCallback, which saves the token and calls loginWithToken. The user-info
 * answer then arrives at the shared LoginResultListener. Device logins also pass a stored
 * login-count check, which can open a bind-tips dialog instead of finishing the login.
 */
package com.velberia.sdk.login;

import android.app.Activity;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.third.fbv4.Fb;
import com.velberia.sdk.third.fbv4.GoogleUser;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;

public class LoginManager {
    private static LoginManager instance = null;

    /**
     * Starts at 1. LoginResultListener retries while the count is below 3 and resets it to 1 after
     * a success or after giving up, so each failing login gets at most two retries.
     */
    int loginRetryCount = 1;
    private static final String TAG = "LoginMgr";
    public Fb fbHelper = null;
    public GoogleUser googleUser = null;
    public TokenInfo tokenInfo = null;
    /**
     * Relate types passed to handleLoginType. TYPE_DEVICE has no branch there, so it is only saved
     * as the login type.
     */
    public final static int TYPE_DEVICE = 1;
    public final static int TYPE_ACCOUNT = 2;
    public final static int TYPE_FACEBOOK = 3;
    public final static int TYPE_GOOGLE = 4;
    public boolean loginFromCallback = false;

    /**
     * Set true when handleUserInfo holds back a finished device login for the bind-tips dialog,
     * and false when handleTokenLogin opens that dialog before any user info is fetched.
     */
    public boolean pendingBind = false;
    private TokenListener tokenListener = new TokenCallback(this);
    private EGSDK.LoginCallback loginListener = new LoginResultListener(this);

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void login(final EGSDK.LoginCallback loginCallback) {
        final Activity activity = SdkContext.getInstance().getActivity();
        DialogUtils.showLoginLoading(activity);
        // The relate type decides the login path; LoginCheckCallback dismisses the loading dialog
        // shown above before acting on it.
        NetworkManager.getInstance().getRelateTypeByDeviceId(activity, new LoginCheckCallback(this, activity, loginCallback));
    }

    /**
     * Called after a successful device login. If the stored count is over the limit, the result is
     * held back and the bind-tips dialog opens. Otherwise the game is notified and the count grows
     * by one, so repeated device logins eventually pass the limit.
     */
    void handleUserInfo(Activity activity, int code, EGSDK.UserInfo userInfo) {
        if (needsVerification(activity)) {
            pendingBind = true;
            SdkManager.getInstance().openBindTipsDialog();
        } else {
            SdkManager.getInstance().notifyLoginDone(code, userInfo);
            increaseLoginCount(activity);
        }
    }

    /**
     * Runs after a device token arrives. Over the limit, the user-info request is skipped and the
     * bind-tips dialog opens; otherwise the login goes on through loginWithToken.
     */
    void handleTokenLogin(Activity activity, String uid, String token) {
        if (needsVerification(activity)) {
            pendingBind = false;
            SdkManager.getInstance().openBindTipsDialog();
        } else {
            loginWithToken(uid, token);
        }
    }

    /**
     * True only when the count is strictly above the limit: with a limit of 3, a count of 3 passes
     * and a count of 4 needs verification. The limit is stored as a string, so a value that is not
     * a decimal integer makes Integer.valueOf throw NumberFormatException.
     */
    public boolean needsVerification(Activity activity) {
        int count = LocalOrderStore.getLoginCount(activity);
        String limitCount = LocalOrderStore.getLoginCountLimit(activity);
        return count > Integer.valueOf(limitCount);
    }

    public void increaseLoginCount(Activity activity) {
        int count = LocalOrderStore.getLoginCount(activity);
        LocalOrderStore.setLoginCount(activity, count + 1);
    }

    /**
     * TYPE_DEVICE is saved before the request because TokenCallback and LoginResultListener read
     * the type back to send the answer through the login-count check.
     */
    final void loginByDevice() {
        SdkManager.getInstance().saveLoginType(TYPE_DEVICE);
        DialogUtils.showLoginLoading(SdkContext.getInstance().getActivity());
        NetworkManager.getInstance().getTokenDevice(tokenListener);
    }

    /**
     * The type is saved first because the callbacks read it back later. TYPE_FACEBOOK starts a
     * Facebook token login. TYPE_GOOGLE starts a Google token login. Any other value is only
     * saved.
     */
    public void handleLoginType(int type, EGSDK.LoginCallback loginCallback) {
        SdkManager.getInstance().saveLoginType(type);
        if (type == TYPE_ACCOUNT) {
            SdkManager.getInstance().login(loginCallback);
        } else if (type == TYPE_FACEBOOK) {
             loginWithFacebook();
        } else if (type == TYPE_GOOGLE) {
            loginWithGoogle();
        }
    }

    private void loginWithGoogle() {
        NetworkManager.getInstance().getTokenByGoogle(tokenListener);
    }

    public void loginWithFacebook() {
        NetworkManager.getInstance().loginWithFb(tokenListener);
    }

    /**
     * Returns null when no advertising id is available or the lookup returned its
     * CannotGetDeviceId marker; addDeviceId then leaves device_id out of the request.
     */
    public String getDeviceId() {
        String advertisingId = GeneralUtil.getAdvertisingId(SdkContext.getInstance().getActivity());
        if (advertisingId == null || advertisingId.contains("CannotGetDeviceId")) {
            return null;
        }
        return advertisingId;
    }

    /**
     * tokenInfo must not be null. The expiry is stored as a string. The tokenInfo field is set
     * too, so addCommonParams sends this uid.
     */
    public void saveToken(TokenInfo tokenInfo, Activity activity) {
        this.tokenInfo = tokenInfo;

        LocalOrderStore.setToken(activity, tokenInfo.getId());
        LocalOrderStore.setExpireTime(activity, String.valueOf(tokenInfo.getExpireTime()));
        LocalOrderStore.setUid(activity, tokenInfo.getUid());

    }

    /**
     * The activity may be null here, and then the loading dialog is skipped; the answer goes to
     * the shared LoginResultListener.
     */
    public void loginWithToken(String uid, String token) {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity != null) {
            DialogUtils.showLoginLoading(activity);
        }
        NetworkManager.getInstance().getUserInfo(uid, token, loginListener);
    }

    public void associateAccount(EGSDK.LoginCallback loginCallback) {
        loginFromCallback = true;
        SdkManager.getInstance().loginRelated(loginCallback);
    }

    public void logout(EGSDK.LoginCallback loginCallback) {
        SdkManager.getInstance().setLoginOut(true);
        SdkManager.getInstance().setAutoLogin(false);
        NetworkManager.getInstance().loginOut();
        SdkManager.getInstance().notifyLogout(loginCallback);
    }

    public String getStoredId() {
        Activity activity = SdkContext.getInstance().getActivity();
        String relatedCode = LocalOrderStore.getStoredId(activity);
        // An empty or null stored id starts a background android-id fetch whose result is ignored,
        // and the same empty or null value is still returned to this caller.
        if ("".equals(relatedCode) || relatedCode == null) {
            NetworkManager.getInstance().getAndroidId(activity, new EmptyCallback(this));
        }

        return relatedCode;
    }

    public void resetDevice() {
        NetworkManager.getInstance().resetDevice();
    }

}

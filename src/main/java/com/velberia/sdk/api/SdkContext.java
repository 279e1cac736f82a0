/*
 * Holds the SDK's process-wide state and runs its main flows. Init stores the product ID, key,
 * channel and activity, sets up the ad ID, analytics, the social login helpers and the Games API
 * client, and requests the pay keys. Login, logout, binding and the user center read the logged-in
 * state from SdkManager's UserInfo and pass on the internal login callback built in initSdk.
 * Payment runs through PayManager, then a price check picks a recharge or point-pay view.
 * Lifecycle calls are forwarded to the login helpers, and resume finishes an init that waited for
 * storage permission.
 */
package com.velberia.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.velberia.sdk.activity.Center;
import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK.LoginCallback;
import com.velberia.sdk.api.EGSDK.LoadWebCallback;
import com.velberia.sdk.api.EGSDK.PayCallback;
import com.velberia.sdk.api.EGSDK.UserInfo;
import com.velberia.sdk.basegameutils.GameResolutionHelper;
import com.velberia.sdk.session.SessionCache;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.SdkManager;
import com.velberia.sdk.third.fbv4.Fb;
import com.velberia.sdk.third.fbv4.GoogleLoginManager;
import com.velberia.sdk.third.firebase.FirebaseEventLogger;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.PermissionUtils;
import com.velberia.utils.ResourceUtils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * SDK上下文，类似于全局变量。主要目的为了方便调用。
 * 
 *
 */

public class SdkContext implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * The activity given to the init methods; dialogs, toasts and started activities use it, and
	 * it stays null until one of them runs.
	 */
	private Activity activity;
	private static SdkContext instance;
	public String appSecret = null;
	/**
	 * Static, so unlike the other fields it keeps its value after destroy drops the instance.
	 */
	private static String gameId = null;
	private GoogleApiClient googleApiClient;

	/**
	 * The init param, kept so that resume can pass it back to initSdk.
	 */
	public String extraKey;
	public String channelId;//渠道号

	/**
	 * Set by the game through setLoginCallback and only called here by notifyLoginCancel; the
	 * login, logout and binding flows use loginCallback instead.
	 */
	LoginCallback loginResultCallback;//作为渠道调用sdk 登录传入的回调


	/**
	 * True while a Games connection resolution is running; cleared when one cannot start or when a
	 * RC_SIGN_IN result arrives.
	 */
	private boolean signInInProgress = false;

	private static final int UNSET = -1;
	/**
	 * Request code handed to the resolution so that onActivityResult can tell its answer from
	 * other results.
	 */
	private static final int RC_SIGN_IN = 9001;

	private static final String LOG_TAG = "EGSDKImpl";
	public LoadWebCallback webCallback;

	/**
	 * Built by initSdk and passed to the SdkManager and LoginManager flows; it is null until
	 * initSdk has run.
	 */
	public LoginCallback loginCallback;

	/**
	 * Creates the one instance on first use; after destroy the next call builds a fresh one with
	 * empty instance fields.
	 */
	public static SdkContext getInstance() {
		if (instance == null) {
			instance = new SdkContext();
		}
		return instance;
	}

	public UserInfo getUserInfo() {
		return SdkManager.getInstance().getUserInfo();
	}

	/**
	 * Stores the configuration before checking, so resume can later call initSdk with these same
	 * values. With storage permission it initializes at once; without it, it only asks for the
	 * permission and init waits for resume.
	 */
	public void initWithPermissionCheck(Activity activity, String productId,
	                                    String productKey, String channel, String param) {

		gameId = productId;
		extraKey = param;
		appSecret = productKey;
		this.activity = activity;
		channelId = channel;

		if (!hasPermission(activity,PermissionUtils.STORAGE_PERMISSIONS)){

			SdkManager.getInstance().requestPermissions(activity,PermissionUtils.STORAGE_PERMISSIONS);
		}else {
			initSdk(activity,productId,productKey,channel,param);

		}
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
	 */
	public void initSdk(Activity activity, String productId,
						  String productKey, String channel, String param) {
		// Stores the configuration again so a direct call, as from EGSDK.initWithoutPermission,
		// sets the same fields as the permission path. The Games client built at the end is not
		// connected here; connectGoogle, achievementUnlock and showAchievements connect it on
		// demand.
		GeneralUtil.logDebug(LOG_TAG, "init  sdk channelId = " + channel);
		gameId = productId;
		extraKey = param;
		appSecret = productKey;
		this.activity = activity;
		channelId = channel;
		GeneralUtil.fetchAdvertisingId(activity);

		Fb.getInstance().init(this.activity);
		FirebaseEventLogger.getInstance().initAnalytics(this.activity);
		// 增加登录回调
		loginCallback = new InternalLoginCallback(this);
		//获取支付渠道
		NetworkManager.getInstance().requestPayKey(
				channel, gameId, this.activity);
		// 渠道为3 且extraKey不为空时 使用oneStore key
		if (!TextUtils.isEmpty(extraKey) && ("3".equals(channelId))) {
			NetworkManager.getInstance().getOneStoreKey(gameId,  this.activity);
		} else {
			// 获取谷歌key 初始化谷歌key
			NetworkManager.getInstance().getGoogleKey(gameId,  this.activity);
		}
		// 初始化谷歌登录
		GoogleLoginManager.getInstance().init(this.activity);
		// 初始化谷歌成就
		googleApiClient = new GoogleApiClient.Builder(this.activity)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();

	}
	/**
	 * 显示欢迎信息。
	 * 
	 * @param result
	 *            登录返回结果。
	 * @param info
	 *            用户信息。
	 */
	void showWelcomeToast(int result, EGSDK.UserInfo info) {
		// Only a CODE_SUCCESS result with a non-null activity and info shows a toast. The name is
		// account, else thirdNickName, else the guest string followed by uid, and the welcome
		// string is appended after a comma; for example account null and thirdNickName "abc" gives
		// "abc," plus the welcome text.
		if (result == EGSDK.CODE_SUCCESS) {
			Activity currentActivity = getInstance().getActivity();
			if (currentActivity != null && info != null) {
				// Any exception while building or showing the toast is printed and the toast is
				// skipped.
				try {
					String loginMsg = "";
					if(info != null && info.account != null){
						loginMsg = info.account;
					}else if(info != null && info.thirdNickName != null){
						loginMsg = info.thirdNickName;
					}
					else{
						loginMsg = ResourceUtils.getString(currentActivity,
								"eg_string_user_guest");
						if(info != null)
							loginMsg += info.uid;
					}
					loginMsg += ","+ ResourceUtils.getString(currentActivity,
							"eg_string_welcome_back");
					DialogUtils.showToastMessage(currentActivity, loginMsg);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 设置渠道登录回调
	 *
	 * @param loginCallback
	 */
	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginResultCallback = loginCallback;
	}
	/**
	 * 通知游戏登录取消
	 */
	public void notifyLoginCancel() {
		// The game gets CODE_CANCEL with a null UserInfo, so its callback has to accept null.
		if (loginResultCallback != null) {
			loginResultCallback.onLoginResult(EGSDK.CODE_CANCEL, null);
		}

	}

	public void login() {
		// Auto login reports to the internal loginCallback, which is null if initSdk has not run.
		SdkManager.getInstance().autoLogin(loginCallback);
	}

	public void resetDevice() {
		LoginManager.getInstance().loginWithFacebook();
	}
	/**
	 * 切换登录
	 */
	public void switchAccount(){
		// loginAgain true is passed to the guest logout dialog in the unbound, logged-in case.
		logout(true);
	}

	/**
	 * 支付
	 */
	public void pay(Map<String, String> payParams,
					PayCallback payResultCallback) {
		// The pay flow starts only when payWithCallback returns 0; any other return ends the call
		// here.
		if (PayManager.getInstance().payWithCallback(payParams,
				payResultCallback) == 0){
			PayManager.getInstance().startPayFlow(payParams, payResultCallback);

		}
	}

	/**
	 * 登出。
	 */
	public void logout(boolean loginAgain) {
		// Not logged in opens login entry. Logged in and bound logs out. Logged in and unbound
		// shows the guest logout dialog.
		boolean loggedIn = isLoggedIn();
		if (!loggedIn) {
			//未登录
			SdkManager.getInstance().loginEntry(loginCallback);
		} else {
			if(isAccountBound()){
				//已绑定
				SdkManager.getInstance().logout(loginCallback);
			}else{
				//未绑定
				if (activity == null) {
					activity = getActivity();
				}
				// A NullPointerException from the dialog is printed and the logout then does
				// nothing more.
				try {
					DialogUtils.showGuestLogoutDialog(activity, loginAgain);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 获取绑定状态
	 * @return
	 */
	public boolean isAccountBound() {
		// A missing UserInfo counts as unbound, so before any login this returns false.
		UserInfo info = getInstance().getUserInfo();
		if(info != null){
			return info.accountBound;
		}
		return false;
	}

	/**
	 * 是否登录
	 */
	private boolean isLoggedIn() {
		UserInfo info = SdkManager.getInstance().getUserInfo();
		// Both uid and longUid must be set; account and the other fields are not checked.
		if (info == null || info.longUid == null || info.uid == null) {
			return false;
		}

		return true;
	}
	/**
	 * 打开个人中心
	 */
	public void openUCenter() {
		// Without a login only a toast appears; with one the user center activity starts from the
		// stored activity.
		if (!this.isLoggedIn()) {
			DialogUtils.showToastMessage(activity,
					ResourceUtils.getString(activity,
							"eg_string_check_no_login"));
		} else {
			Intent intent = new Intent(activity, Center.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 初始化Activity的实例，这个方法需要在游戏主Activity中的onCreate 的super.oCreate 之后 先调用。
	 * 
	 * @param activity
	 *            游戏主Activity。
	 */
	public void setActivity(Activity activity) {
		// Hands the activity only to the two login helpers; the activity field used elsewhere here
		// keeps the value set by init.
		Fb.getInstance().setActivity(activity);
		GoogleLoginManager.getInstance().setActivity(activity);
	}

	/**
	 * 游戏主Activity中的主要声明在这个方法中实现。
	 * 
	 * @param savedInstanceState
	 *            应用程序的保存状态的Bundle引用  保存数据
	 */
	public void onCreate(Bundle savedInstanceState) {
		Fb.getInstance().onCreate(savedInstanceState);
	}

	/**
	 * 游戏主Activity中的ActivityResult
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clearing the flag lets the next connection failure try a resolution again; every result
		// is still forwarded to both login helpers.
		if (requestCode == RC_SIGN_IN) {
			signInInProgress = false;
		}
		Fb.getInstance().onActivityResult(requestCode, resultCode, data);
		GoogleLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 
	 * 游戏主Activity中的Save State
	 * 
	 * @param outState
	 * 
	 * 本地存储数据 比如 下载中 登录过程中
	 *            应用程序的保存状态的Bundle引用 保存数据
	 */
	public void onSaveInstanceState(Bundle outState) {
		Fb.getInstance().onSaveInstanceState(outState);
	}
	/**
	 * 获取当前Activity
	 * @return
	 */
	public Activity getActivity() {
		return activity;
	}
	/**
	 * 获取当前游戏id
	 * @return
	 */
	public String getGameId() {
		return gameId;
	}
	/**
	 * 获取当前APP名称
	 * @return
	 */
	public String getAppName() {
		// Reads the string resource named fb_appname through the stored activity.
		return ResourceUtils
				.getString(SdkContext.getInstance().getActivity(),
						"fb_appname");
	}


	/**
	 * 游戏主Activity中的Destroy方法
	 * 
	 * 
	 */
	public void destroy() {
		// Clears the session cache and user info, then drops the singleton so later calls get a
		// fresh instance; Fb is notified last.
		SessionCache.reset();

		SdkManager.getInstance().clearUserInfo();
		instance = null;
		Fb.getInstance().onDestroy();
	}

	/**
	 *
	 * google 成就connect step
	 *
	 * @param connectionResult
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A failure during a resolution already underway waits for its result. Otherwise one
		// resolution is tried. The flag is cleared when that resolution could not start or answers.
		if (signInInProgress) {
			return;
		} else {
			signInInProgress = true;

			// resolveConnectionFailure returns false when no resolution could be started, so the
			// flag is reset and the next failure may try again.
			if (!GameResolutionHelper.resolveConnectionFailure(activity, googleApiClient, connectionResult, RC_SIGN_IN, "There was an issue with sign-in, please try again later.")) {
				signInInProgress = false;
			}
		}
	}
	/**
	 * google 成就 connect step
	 *
	 * @param connectionHint
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		googleApiClient.connect();
	}
	/**
	 *
	 *google play seivice 中断后重新连接
	 *
	 * @param i
	 */
	@Override
	public void onConnectionSuspended(int i) {
		// Reconnects the Games client after a suspension.
		googleApiClient.connect();
	}
	/**
	 *解锁成就
	 */
	public void achievementUnlock(String result) {
		// A null ID is ignored. When the client is not connected the unlock is not kept; the call
		// only starts connecting, so the caller must unlock again later.
		if (result != null) {
			if (isGoogleConnected()) {
				Games.Achievements.unlock(googleApiClient, result);
			} else {
				googleApiClient.connect();
			}
		}
	}

	private boolean isGoogleConnected() {
		return googleApiClient != null && googleApiClient.isConnected();
	}

	/**
	 *
	 *展示google 成就
	 */
	public void showAchievements() {
		// Opens the achievements screen with request code 5001; when not connected the call only
		// starts connecting and the screen stays closed.
		if (isGoogleConnected()) {
			activity.startActivityForResult(Games.Achievements
							.getAchievementsIntent(googleApiClient),
					5001);
		} else {
			googleApiClient.connect();
		}
	}

	/**
	 * 游戏主Activity中的OnStop方法
	 *
	 *
	 */
	public void stopGoogleClient(){
		// Both clients disconnect on stop; startSocial reconnects only GoogleLoginManager, while
		// the Games client reconnects on the next call that needs it.
		if(googleApiClient != null){
			googleApiClient.disconnect();
		}
		GoogleLoginManager.getInstance().disconnect();
	}
	/**
	 * 游戏主Activity中的OnStart方法
	 *
	 *
	 */
	public void startSocial(){
		GoogleLoginManager.getInstance().reconnect();
	}


	public void resume() {
		// STATE_WAITING_PERMISSION marks an init waiting for storage permission. The state is reset
		// to UNSET before initSdk so that a later resume does not initialize again. The callback
		// then gets 0.
		boolean granted= hasPermission(activity,PermissionUtils.STORAGE_PERMISSIONS);
			if(granted&&SdkManager.permissionState== SdkManager.STATE_WAITING_PERMISSION){
				if (SdkManager.permissionDialog != null) {
					SdkManager.permissionDialog.dismiss();
				}
				SdkManager.permissionState = UNSET;
				initSdk(activity,gameId,appSecret, channelId,extraKey);
				if (SdkManager.getInstance().permissionCallback != null) {
					SdkManager.getInstance().permissionCallback.onReqResult(0);
				}
			} else if (!granted &&  SdkManager.permissionState == SdkManager.STATE_WAITING_PERMISSION) {
				if (SdkManager.permissionDialog != null) {
					SdkManager.permissionDialog.dismiss();
				}
				// While init still waits and the permission is missing, each resume replaces the
				// old permission dialog with a new one.
				SdkManager.permissionDialog = DialogUtils.buildPermissionDialog(activity, PermissionUtils.STORAGE_PERMISSIONS);
				SdkManager.permissionDialog.show();
			}
	}
	/**
	 * Does nothing before initSdk has built the client.
	 */
	public void connectGoogle() {
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	/**
	 * Signs out of Games and disconnects only when connected; otherwise nothing happens.
	 */
	public void signOut() {
		if (isGoogleConnected()) {
			Games.signOut(googleApiClient);
			googleApiClient.disconnect();
			DialogUtils.showToastMessage(activity, "siginout");
		}
	}
	/**
	 * 请求成功后继续支付流程
	 * @param payType
	 */
	public void checkBinding(String payType) {
		// Asks the server for the pay price; PayCheckListener then continues to handlePayCheck
		// with payType on result 0, or shows the error message.
		NetworkManager.getInstance().getPayPrice(new PayCheckListener(this,payType));
	}
	/**
	 * 根据价格与点数选择支付界面
	 * @param payType
	 */
	public void handlePayCheck(String payType){
		// Works on PayManager's shared payParams map and adds egpoint to it in place.
		Map<String, String> params = PayManager.getInstance().payParams;
		// server_price is a decimal string moved two places right: "12.34" gives 1234.0, stored as
		// egpoint "1234". With pointBalance "1000", 1234 is greater and recharge opens; with
		// "1500" point pay opens. The int cast drops any digits past two decimals, and a
		// pointBalance that is not an integer string makes Integer.valueOf throw
		// NumberFormatException.
		double price = new BigDecimal(params.get("server_price"))
				.movePointRight(2).doubleValue();
		params.put("egpoint", (int) price + "");
		// The price is compared with the point balance parsed as an int. A higher price opens
		// recharge; otherwise point payment. payType "yes" uses NewMainDialogActivity views, and any
		// other value uses SdkManager dialogs.
		if(payType.equals("yes")){
			if((int)price>Integer.valueOf(NetworkManager.pointBalance)){
				NewMainDialogActivity.getInstance().showPage("Recharge");
			}else{
				NewMainDialogActivity.getInstance().showPage("EGPointEnoughPay");
			}
		}else{
			if((int)price>Integer.valueOf(NetworkManager.pointBalance)){
				SdkManager.getInstance().openRechargeDialog();
			}else{
				SdkManager.getInstance().openPointPayDialog();
			}
		}
	}

	/**
	 * 发起绑定账号。
	 */
	public void associateAccount() {
		// Not logged in shows a toast; logged in and unbound starts binding with the internal
		// callback; an account already bound does nothing.
		boolean loggedIn = isLoggedIn();
		if (!loggedIn) {//未登录

			DialogUtils
					.showToastMessage(
							activity,
							ResourceUtils
									.getString(activity,
											"eg_string_check_no_login"));
		} else {//已登录
			if(!isAccountBound()){
				LoginManager.getInstance().associateAccount(loginCallback);
			}
		}
	}
	/**
	 * 内部开启绑定信息填写
	 */
	public void showBindTips() {
		// The bind form opens only for an unbound user, which includes having no user info at all.
		if(!isAccountBound()){
			//未绑定 打开绑定信息填写框
			SdkManager.getInstance().openBindTipsDialog();
		}
	}

	/**
	 * 检查权限
	 * @param activity
	 * @param permissions
	 * @return
	 */
	boolean hasPermission(Context activity,String[] permissions) {

		// Delegates to SdkManager.checkPermissions; the init path and resume use it for the
		// storage permissions.
		return SdkManager.getInstance().checkPermissions(activity,permissions);
	}

	/**
	 * 检查权限
	 * @param activity
	 * @param permissions
	 * @return
	 */
	public boolean shouldShowRationale(Activity activity, String[] permissions) {
		return SdkManager.getInstance().checkPermissions(activity,permissions);
	}



}

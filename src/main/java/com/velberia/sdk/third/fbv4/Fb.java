/*
 * Wraps the Facebook SDK behind one shared instance for login, link and screenshot sharing, game
 * requests and app-event logging. init must run first: it starts the SDK and creates the
 * CallbackManager that the login, share and request dialogs report to, and onActivityResult feeds
 * that manager. Login runs fetchToken and then fetchUserInfo, whose Graph reply goes to
 * UserInfoCallback. handlePendingAction branches on pendingAction to fetch the business token,
 * open the share dialog or open the request dialog. The activity, token, parameter maps and
 * callbacks are fields shared with the runnables and callbacks in this package.
 */
package com.velberia.sdk.third.fbv4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class Fb {
	
	private static final String TAG = "Fb";
	
	public FbUser mLastUser;
	
	Activity activity;
	private LoginCallback loginCallback;
	InviteCallback inviteCallback;
	FeedCallback feedCallback;
	private CallbackManager callbackManager;
	
	/**
	 * Read once, when the singleton is built. FbLoginCallback.onCancel uses it to start the SDK's
	 * own login instead of reporting the cancel.
	 */
	boolean fallbackToGameLogin = SdkManager.getInstance().isAutoLoginEnabled();
	
	ShareDialog shareDialog;
	GameRequestDialog gameRequestDialog;
	
	private static Fb instance;
	public enum PendingAction {
		NONE,
		LOGIN,
		FEED,
		REQUEST
	}
	/**
	 * Bundle key under which onSaveInstanceState stores pendingAction and onCreate reads it back.
	 */
	private final String pendingActionKey = "com.enjoygame.sdk.third.fb.any:PendingAction";
	/**
	 * Chooses the follow-up once a token is obtained and decides which callback hears a failure.
	 * It is set by login, sceenShotToFbShare and FBImageShare.
	 */
	public PendingAction pendingAction = PendingAction.NONE;
	AccessToken accessToken;
	Map<String, String> linkParams;
	Map<String, String> requestParams;
	/**
	 * When false, fetchUserInfo shows a loading dialog while the Graph request runs.
	 */
	private boolean silent = true;

	private FacebookCallback<Sharer.Result> shareCallback = new ShareCallback(this);
	
	public static Fb getInstance() {
		if (instance == null) instance = new Fb();
		return instance;
	}
	
	/**
	 * Must run before any login, share or request, because it creates callbackManager and both
	 * dialogs.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		AppEventsLogger.activateApp(activity.getApplication());
		initCallbacks();
		
	    shareDialog = new ShareDialog(this.activity);
	    shareDialog.registerCallback(callbackManager, shareCallback);
	    gameRequestDialog = new GameRequestDialog(this.activity);
        gameRequestDialog.registerCallback(callbackManager, new GameRequestCallback(this));
	}
	
	private void initCallbacks() {
        // init passes this same manager to the share and request dialogs, so one onActivityResult
        // call routes results for login, share and requests.
        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FbLoginCallback(this));
    }
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Restores the pending action after the activity is recreated; the stored string is an enum
	 * name written by onSaveInstanceState.
	 */
	public void onCreate(Bundle savedInstanceState) {
	    if (savedInstanceState != null) {
	        String name = savedInstanceState.getString(pendingActionKey);
	        pendingAction = PendingAction.valueOf(name);
	    }
	}
	
	public void login(boolean silent, LoginCallback loginCallback) {
		GeneralUtil.logDebug(TAG, "login");
		this.silent = silent;
		this.loginCallback = loginCallback;
		pendingAction = PendingAction.LOGIN;
		fetchToken();
	}
	
	/**
	 * A cached, unexpired token is reused only for a login or when it already holds
	 * publish_actions. For example, a feed with a token lacking that permission skips the cache
	 * and posts LoginRunnable to the UI thread.
	 */
	final void fetchToken() {
		GeneralUtil.logDebug(TAG, "1. getToken");
		accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null && !accessToken.isExpired()) {
			if (pendingAction == PendingAction.LOGIN || hasPublishPermission()) {
				GeneralUtil.logDebug(TAG, "1. getToken cached");
				fetchUserInfo();
				return;
			}
		}
		activity.runOnUiThread(new LoginRunnable(this));
	}
	
	final void fetchUserInfo() {
		GeneralUtil.logDebug(TAG, "2. getUserInfoByToken");
		// A null token ends the flow with -1. During a feed, both the feed and invite callbacks
		// get it; in any other state, the login callback does.
		if (accessToken == null) {
			mLastUser = null;
			if (pendingAction == PendingAction.FEED) {
				if (feedCallback != null) {
					feedCallback.onFeedResult(-1);
				}
				if (inviteCallback != null) {
					inviteCallback.onInviteResut(-1);
				}
			} else {
				notifyLoginResult(null, -1);
			}
			GeneralUtil.logDebug(TAG, "2. getUserInfoByToken null");
			return;
		}
		if (!this.silent && activity != null) {
			DialogUtils.showLoadingWithMessage(activity, "Loading");
		}
		GeneralUtil.logDebug(TAG, "2. getUserInfoByToken token_for_business");
		// The /me reply reaches UserInfoCallback asynchronously, so this method returns before
		// user info is known.
		GraphRequest.newMeRequest(accessToken, new UserInfoCallback(this)).executeAsync();
	}
	
	final void handlePendingAction() {
		GeneralUtil.logDebug(TAG, "3. handleUserInfoByPendingAction");
		// For a login, a second Graph call asks /me only for token_for_business and hands the
		// reply to TokenCallback.
		if (pendingAction == PendingAction.LOGIN) {
			Bundle parameters = new Bundle();
			parameters.putString("fields", "token_for_business");
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/me/",
					parameters,
					HttpMethod.GET,
					new TokenCallback(this)
					).executeAsync();
		} else if (pendingAction == PendingAction.FEED) {
			boolean canShareDialog = ShareDialog.canShow(ShareLinkContent.class);
    		// A feed needs a known user, link parameters and a share dialog able to show link
    		// content. If any is missing, only the feed callback gets -1.
    		if (mLastUser == null || linkParams == null || !canShareDialog) {
				if (feedCallback != null) {
					feedCallback.onFeedResult(-1);
				}
				GeneralUtil.logDebug(TAG, "feed failed. " + mLastUser + "/" + linkParams + "/"
						+ canShareDialog);
				return;
			}
			if (ShareDialog.canShow(ShareLinkContent.class)){
				GeneralUtil.logDebug(TAG, "feed can show now");
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(linkParams.get("Url")));
              	  GeneralUtil.logDebug(TAG, " Url=" + linkParams.get("Url"));
                activity.runOnUiThread(new FeedRunnable(this, builder));
			}
		} else if (pendingAction == PendingAction.REQUEST) {
			// Requests need mLastUser and requestParams; if either is null, only the invite
			// callback hears -1.
			if (mLastUser == null || requestParams == null) {
				GeneralUtil.logDebug(TAG, "request failed");
				if (inviteCallback != null) {
					inviteCallback.onInviteResut(-1);
				}
				return;
			}
			activity.runOnUiThread(new RequestDialogRunnable(this));
		}
	}

    public void logout() {
		GeneralUtil.logDebug(TAG, "logout");
		// Needs activity to be set by init or setActivity, because the work is posted to its UI
		// thread.
		activity.runOnUiThread(new LogoutRunnable(this));
	}

	public void request(String to, InviteCallback inviteCallback) {
		GeneralUtil.logDebug(TAG, "message=" + to);
		// Stored before posting, so later failures in fetchUserInfo or handlePendingAction can
		// report to it.
		this.inviteCallback = inviteCallback;
		activity.runOnUiThread(new RequestRunnable(this, to));
	}

	public void feed(Map<String, String> params, FeedCallback feedCallback) {
		this.feedCallback = feedCallback;
		activity.runOnUiThread(new FeedPostRunnable(this, params));
	}

	public void invite(String message, String url) {
		activity.runOnUiThread(new InviteRunnable(this, message, url));
	}

	/**
	 * The host activity must forward its results here, or the login, share and request dialogs
	 * never deliver them.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GeneralUtil.logDebug(TAG, "onActivityResult");
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
	}

	/**
	 * Pairs with onCreate, so a pending login or share survives the activity being recreated.
	 */
	public void onSaveInstanceState(Bundle outState) {
		GeneralUtil.logDebug(TAG, "onSaveInstanceState");
		outState.putString(pendingActionKey, pendingAction.name());
	}

	/**
	 * Keeps the user as mLastUser, which handlePendingAction checks. A null user always reports
	 * -1, whatever code was passed; without a login callback the result is only stored.
	 */
	final void notifyLoginResult(FbUser result, int code) {
		GeneralUtil.logDebug(TAG, "notifyResult:" + code + " user:" + result);
		mLastUser = result;
		if (result == null) {
			if (loginCallback != null) {
				GeneralUtil.logDebug(TAG, "Notify OnLoginCallback.onLoginResult");
				loginCallback.onLoginResult(result, -1);
			}
		} else {
			GeneralUtil.logDebug(TAG, "Goet user.code:" + code);
			GeneralUtil.logDebug(TAG, "Goet user.name:" + FbUser.name);
			GeneralUtil.logDebug(TAG, "Goet user.token:" + FbUser.token);
			if (loginCallback != null) {
				GeneralUtil.logDebug(TAG, "Notify OnLoginCallback.onLoginResult");
				loginCallback.onLoginResult(result, code);
			}
		}
	}

	/**
	 * Reads the SDK's current token rather than the accessToken field.
	 */
	private boolean hasPublishPermission() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	/* Logger Applog */

    public void loggerLevel(int level) {
        // Each logging method builds a fresh AppEventsLogger from activity, so init or setActivity
        // must have run.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, level);
    }

    public void loggerTutorial() {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
    }

    public void logPurchase(double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // Purchases are always logged in US dollars; a price of 4.99 becomes BigDecimal 4.99 with
        // currency USD.
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
    }

    public void logEvent(String aEventType) {
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        logger.logEvent(aEventType);
    }

    /**
     * Failure codes: -4 when no screenshot could be taken. Otherwise FBImageShare gives -3 with no
     * network and -1 when the photo dialog cannot show.
     */
    public void sceenShotToFbShare(FeedCallback callback) {
		this.feedCallback = callback;
		pendingAction = PendingAction.FEED;
		Bitmap bitmap = captureScreen();

		if (bitmap == null) {
			if (callback != null) {
				callback.onFeedResult(-4);
			}
		} else {
			FBImageShare(bitmap, callback);
		}
	}

	/**
	 * Returns the decor view's drawing cache, or null when there is no activity or it is
	 * finishing.
	 */
	private Bitmap captureScreen() {
        Bitmap bitmap = null;
        if (activity != null && !activity.isFinishing()){
	        View v = activity.getWindow().getDecorView();
	
	        v.setDrawingCacheEnabled(true);
	        v.buildDrawingCache();
	        bitmap = v.getDrawingCache();
        }

        return bitmap;
    }
	
	public void FBImageShare(Bitmap image, FeedCallback callback) {
		this.feedCallback = callback;
		pendingAction = PendingAction.FEED;
        // Sets FEED first, then returns without any callback if the activity is gone.
        if (activity == null || activity.isFinishing()) return;
		if (!GeneralUtil.isNetworkConnected(activity)) {
			if(this.feedCallback != null){
				this.feedCallback.onFeedResult(-3);
			}
		} else {
			SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(image)
					.build();
			if (ShareDialog.canShow(SharePhotoContent.class)) {
				SharePhotoContent content = new SharePhotoContent.Builder()
						.addPhoto(photo)
						.build();
				// The outcome arrives through shareCallback, which init registered on shareDialog.
				shareDialog.show(content);
			} else if (this.feedCallback != null) {
				this.feedCallback.onFeedResult(-1);
			}
		}
	}
}

/*
 * Handles Google sign-in through a GoogleApiClient held by one shared instance. init must run
 * first: it builds the client with an ID-token request for a server client id read from resources.
 * login then launches the sign-in activity, and the host forwards the result to onActivityResult.
 * There handleSignInResult turns it into a GoogleUser for the stored callback. Connection failures
 * go to GameResolutionHelper, and the resolving flag keeps a single resolution in progress until
 * its result returns.
 */
package com.velberia.sdk.third.fbv4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.basegameutils.GameResolutionHelper;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;
import com.velberia.utils.ResourceUtils;

public class GoogleLoginManager implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	
	private static final String TAG = "Gp";

	private static GoogleLoginManager instance;
	private Activity activity;
	/**
	 * Request codes matched in onActivityResult: RC_RESOLVE for connection-failure resolution and
	 * RC_SIGN_IN for the sign-in screen.
	 */
	private static final int RC_RESOLVE = 9001;
	private static final int RC_SIGN_IN = 9002;
	/**
	 * Equal to Activity.RESULT_OK, the value a resolution activity returns on success.
	 */
	private static final int RESULT_SUCCESS = -1;
	private GoogleLoginCallback loginCallback;
	/**
	 * True while a resolution started by onConnectionFailed is pending; it blocks further attempts
	 * until onActivityResult sees RC_RESOLVE.
	 */
	private boolean resolving = false;
	/**
	 * When false, startSignInIntent shows a loading dialog that onActivityResult dismisses.
	 */
	private boolean silent = true;
	private GoogleApiClient apiClient;
	private GoogleUser googleUser;
    /**
     * Static, so the id read by the latest init call is shared.
     */
    private static String serverClientId;
	
	public static GoogleLoginManager getInstance() {
		if (instance == null) {
			instance = new GoogleLoginManager();
		}
		return instance;
	}

    public void setActivity(Activity activity) {
        this.activity = activity;
    }    

    public void init(Activity activity) {
        this.activity = activity;
        // Reads the "server_client_id" string resource. requestIdToken needs it so the signed-in
        // account carries the ID token later copied into GoogleUser.idToken.
        serverClientId = ResourceUtils.getString(activity, "server_client_id");

		GoogleSignInOptions gso =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(serverClientId)
						.requestEmail()
						.build();

		apiClient = new GoogleApiClient.Builder(this.activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();

	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
        apiClient.connect();
	}

	@Override
	public void onConnectionSuspended(int i) {
		apiClient.connect();
	}

    public void connect() {
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures that arrive while a resolution is under way are ignored.
        if (resolving) {
            return;
        }
        resolving = true;
        if (activity != null && apiClient != null) {
            boolean resolved = GameResolutionHelper.resolveConnectionFailure(activity, apiClient, connectionResult,
                    RC_RESOLVE, "There was an issue with sign-in, please try again later.");
            // If no resolution was started, the flag is cleared at once so a later failure can try
            // again.
            if (!resolved) {
                resolving = false;
            }
        }
	}

	/**
	 * Requires init, because the sign-in intent is built from apiClient.
	 */
	public void login(boolean silent, GoogleLoginCallback loginCallback) {
		this.silent = silent;
		this.loginCallback = loginCallback;
		startSignInIntent();
	}
	
	private void startSignInIntent() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
		this.activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		// The loading dialog appears after launch, and onActivityResult dismisses it for any
		// request code.
		if (!this.silent && this.activity != null) {
			DialogUtils.showLoadingWithMessage(this.activity, "Loading");
		}
	}
	
	public void onActivityResult(int aRequestCode, int aResultCode, Intent data) {
		GeneralUtil.logDebug(TAG, "onActivityResult" + aRequestCode + aResultCode);
		if (activity != null) {
			DialogUtils.dismissLoading(activity);
		}
        // RC_RESOLVE clears resolving; only a RESULT_OK answer asks SdkContext to connect Google
        // again.
        if (aRequestCode == RC_RESOLVE) {
            resolving = false;
            GeneralUtil.logDebug(TAG, "onActivityResult 1 " + aRequestCode + aResultCode);
            if(aResultCode == RESULT_SUCCESS){
                GeneralUtil.logDebug(TAG, "onActivityResult 2 " + aRequestCode + aResultCode);
                SdkContext.getInstance().connectGoogle();
            }
        } else if (aRequestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (aRequestCode == 5001){
            if (aResultCode == 10001) {
                if (apiClient != null) {
                    apiClient.disconnect();
                }
            }
        } else{
            // Other request codes show an error only when the current login type is Google and Fb
            // is not in a feed. This keeps results from a Facebook share from raising a Google
            // sign-in error.
            if (activity != null && apiClient != null &&
                    SdkManager.getInstance().getLoginType() == LoginManager.TYPE_GOOGLE &&
                    Fb.getInstance().pendingAction != Fb.PendingAction.FEED) {
                GameResolutionHelper.showActivityResultError(activity, aRequestCode, aResultCode,
                        ResourceUtils.getStringId(activity, "signin_other_error"));
            }
        }
	}
	
	private void handleSignInResult (GoogleSignInResult result) {
        // On success, code 0 is reported even when the account is null, which leaves the
        // GoogleUser fields unset. Any exception is printed and no callback is made.
        if (result != null && result.isSuccess()) {
			try {
                GoogleSignInAccount account = result.getSignInAccount();
				googleUser = new GoogleUser();
				if(account != null){
                    googleUser.name = account.getDisplayName();
					googleUser.id = account.getId();
					googleUser.idToken = account.getIdToken();
					GeneralUtil.logDebug(TAG, "name = " + googleUser.name + "id = " + googleUser.id);
				}
				notifyLoginResult(googleUser, 0);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else {
            // A null or unsuccessful result reports -1.
            notifyLoginResult(null, -1);
        }
	}
	
	/**
	 * Stores the user and passes it on; a null user always reports -1, whatever aCode is.
	 */
	private void notifyLoginResult(GoogleUser aResult, int aCode) {
		GeneralUtil.logDebug(TAG, "notifyResult:" + aCode + " user:" + aResult);
		googleUser = aResult;
		if (aResult == null) {
			if (loginCallback != null) {
				GeneralUtil.logDebug(TAG, "Notify OnLoginCallback.onLoginResult");
				loginCallback.onLoginResult(aResult, -1);
			}
		} else {
			GeneralUtil.logDebug(TAG, "Goet user.code:" + aCode);
			GeneralUtil.logDebug(TAG, "Goet user.name:" + GoogleUser.name);
			GeneralUtil.logDebug(TAG, "Goet user.token:" + GoogleUser.id);
			if (loginCallback != null) {
				GeneralUtil.logDebug(TAG, "Notify OnLoginCallback.onLoginResult");
				loginCallback.onLoginResult(aResult, aCode);
			}
		}
	}
	
	public void signOut() {		
		if (apiClient != null) {
            // Revocation is asynchronous, and RevokeAccessCallback receives its result. Before
            // init, nothing happens.
            Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(new RevokeAccessCallback(this));
        }
	}
	
	public void disconnect() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
	}

	/**
	 * Same as connect, but a null client is skipped.
	 */
	public void reconnect() {
        if (apiClient != null) {
            apiClient.connect();
        }
    }
}

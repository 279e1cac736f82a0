/*
 * Receives the Facebook login outcome and returns it to Fb's flow by setting Fb.accessToken and
 * calling fetchUserInfo, which then reports success or failure.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.GeneralUtil;

class FbLoginCallback implements FacebookCallback<LoginResult> {

	final Fb owner;

	FbLoginCallback(Fb fb) {
		owner = fb;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		this.handleLoginResult(loginResult);
	}
	
	public void handleLoginResult(LoginResult loginResult) {
		owner.accessToken = loginResult.getAccessToken();
		GeneralUtil.logDebug("Fb", "onSuccess token:" + owner.accessToken);
		owner.fetchUserInfo();
	}
	
	@Override
	public void onError(FacebookException exception) {
		GeneralUtil.logDebug("Fb", "onError:" + exception.getLocalizedMessage());
		// Clearing the token makes fetchUserInfo report -1 to the waiting callback.
		owner.accessToken = null;
	    owner.fetchUserInfo();
	}

	@Override
	public void onCancel() {
		GeneralUtil.logDebug("Fb", "onCancel");
		// During a login with auto-login enabled, a cancel turns auto-login off and starts the
		// SDK's own login. Otherwise the token already held decides the result.
		if (owner.fallbackToGameLogin && owner.pendingAction == Fb.PendingAction.LOGIN) {
			SdkManager.getInstance().setAutoLogin(false);
			EGSDK.getInstance().login();
		} else {
			owner.fetchUserInfo();
		}
	}

}

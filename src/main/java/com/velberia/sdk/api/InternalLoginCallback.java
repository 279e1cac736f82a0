package com.velberia.sdk.api;

import com.velberia.sdk.login.SdkManager;
import com.velberia.sdk.third.fbv4.FbAppEventLogger;
import com.velberia.sdk.third.fbv4.FbUser;
import com.velberia.sdk.third.fbv4.GoogleUser;

/**
 * The SDK's own login callback, handed to SdkManager with every login. A success makes the user
 * the current one; every result reaches the game's callback.
 */
class InternalLoginCallback implements EGSDK.LoginCallback {
	final SdkContext owner;

	InternalLoginCallback(SdkContext context) {
		owner = context;
	}

	@Override
	public void onLoginResult(int code, EGSDK.UserInfo userInfo) {
		if (code == EGSDK.CODE_SUCCESS && userInfo != null) {
			SdkManager manager = SdkManager.getInstance();
			userInfo.thirdAccountType = String.valueOf(manager.getLoginType());
			if (userInfo.thirdNickName == null) {
				userInfo.thirdNickName = "3".equals(userInfo.thirdAccountType) ? FbUser.name
						: "4".equals(userInfo.thirdAccountType) ? GoogleUser.name : null;
			}
			manager.userInfo = userInfo;
			manager.reportLoginInfo(code, userInfo);
			owner.showWelcomeToast(code, userInfo);
			FbAppEventLogger.logUserRegistration(userInfo);
		}
		if (owner.loginResultCallback != null) {
			owner.loginResultCallback.onLoginResult(code, userInfo);
		}
	}
}

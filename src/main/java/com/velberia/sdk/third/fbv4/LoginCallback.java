package com.velberia.sdk.third.fbv4;

public interface LoginCallback {
	/**
	 * user is null and code -1 when the login failed or was cancelled.
	 */
	void onLoginResult(FbUser user, int code);
}

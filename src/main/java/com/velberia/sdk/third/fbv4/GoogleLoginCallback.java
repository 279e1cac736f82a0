package com.velberia.sdk.third.fbv4;

public interface GoogleLoginCallback {
	/**
	 * user is null and code -1 when the sign-in failed or was cancelled.
	 */
	void onLoginResult(GoogleUser user, int code);
}

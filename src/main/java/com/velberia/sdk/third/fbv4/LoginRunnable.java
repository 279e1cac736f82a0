package com.velberia.sdk.third.fbv4;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Starts the Facebook login screen; FbLoginCallback gets its answer.
 */
class LoginRunnable implements Runnable {
	final Fb owner;

	LoginRunnable(Fb fb) {
		owner = fb;
	}

	@Override
	public void run() {
		LoginManager.getInstance().logInWithReadPermissions(owner.activity, Arrays.asList("public_profile"));
	}
}

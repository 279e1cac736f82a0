package com.velberia.sdk.third.fbv4;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Starts the Facebook login screen, asking to publish for a share or request; FbLoginCallback
 * gets its answer.
 */
class LoginRunnable implements Runnable {
	final Fb owner;

	LoginRunnable(Fb fb) {
		owner = fb;
	}

	@Override
	public void run() {
		if (owner.pendingAction == Fb.PendingAction.LOGIN) {
			LoginManager.getInstance().logInWithReadPermissions(owner.activity, Arrays.asList("public_profile"));
		} else {
			LoginManager.getInstance().logInWithPublishPermissions(owner.activity, Arrays.asList("publish_actions"));
		}
	}
}

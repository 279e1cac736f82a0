package com.velberia.sdk.third.fbv4;

import com.facebook.login.LoginManager;

class LogoutRunnable implements Runnable {
	final Fb owner;

	LogoutRunnable(Fb fb) {
		owner = fb;
	}

	@Override
	public void run() {
		LoginManager.getInstance().logOut();
	}
}

/*
 * Logs the user out through Facebook's LoginManager when run; the Fb argument is not kept.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.login.LoginManager;

class LogoutRunnable implements Runnable {
	LogoutRunnable(Fb fb) {
	}

	@Override
	public void run() {
		LoginManager.getInstance().logOut();
	}
}

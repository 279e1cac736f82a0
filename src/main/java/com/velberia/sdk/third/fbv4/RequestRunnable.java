package com.velberia.sdk.third.fbv4;

import java.util.HashMap;

/**
 * Starts a game request to a friend: keeps the recipient, then gets the token; the request
 * dialog follows once the user is known (Fb.handlePendingAction).
 */
final class RequestRunnable implements Runnable {
	final Fb owner;
	final String to;

	RequestRunnable(Fb fb, String to) {
		this.owner = fb;
		this.to = to;
	}

	@Override
	public void run() {
		owner.requestParams = new HashMap<String, String>();
		owner.requestParams.put("to", to);
		owner.pendingAction = Fb.PendingAction.REQUEST;
		owner.fetchToken();
	}
}

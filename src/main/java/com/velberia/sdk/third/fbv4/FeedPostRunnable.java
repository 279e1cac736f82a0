package com.velberia.sdk.third.fbv4;

import java.util.Map;

/**
 * Starts a link share: keeps the link, then gets the token; the share dialog follows once the
 * user is known (Fb.handlePendingAction).
 */
final class FeedPostRunnable implements Runnable {
	final Fb owner;
	final Map<String, String> params;

	FeedPostRunnable(Fb fb, Map<String, String> params) {
		this.owner = fb;
		this.params = params;
	}

	@Override
	public void run() {
		owner.linkParams = params;
		owner.pendingAction = Fb.PendingAction.FEED;
		owner.fetchToken();
	}
}

package com.velberia.sdk.third.fbv4;

import com.facebook.share.model.GameRequestContent;

/**
 * Invites friends with a game request carrying the message and the link; the answer goes to the
 * InviteCallback through GameRequestCallback.
 */
final class InviteRunnable implements Runnable {
	final Fb owner;
	final String message;
	final String url;

	InviteRunnable(Fb fb, String message, String url) {
		this.owner = fb;
		this.message = message;
		this.url = url;
	}

	@Override
	public void run() {
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(message)
				.setData(url)
				.build();
		owner.gameRequestDialog.show(content);
	}
}

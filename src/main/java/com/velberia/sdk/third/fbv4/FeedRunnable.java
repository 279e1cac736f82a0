/*
 * Shows a link share in the owner's share dialog, building the content only when run executes.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.share.model.ShareLinkContent;

final class FeedRunnable implements Runnable {
	final Fb owner;
	final ShareLinkContent.Builder builder;

	FeedRunnable(Fb fb, ShareLinkContent.Builder builder) {
		this.owner = fb;
		this.builder = builder;
	}

	@Override
	public void run() {
		owner.shareDialog.show(builder.build());
	}
}

/*
 * Shows a game request dialog to the recipient stored under "to" in the owner's requestParams,
 * with its message taken from the ks_string_fb_request_message string resource.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.share.model.GameRequestContent;
import com.velberia.utils.ResourceUtils;

final class RequestDialogRunnable implements Runnable {
	final Fb owner;

	RequestDialogRunnable(Fb fb) {
		this.owner = fb;
	}

	@Override
	public void run() {
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(ResourceUtils.getString(owner.activity, "ks_string_fb_request_message"))
				.setTo(owner.requestParams.get("to"))
				.build();
		owner.gameRequestDialog.show(content);
	}
}

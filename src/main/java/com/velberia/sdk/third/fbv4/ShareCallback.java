/*
 * Turns the outcome of a Facebook share dialog into one code for the owner's FeedCallback:
 * success, cancel, or -1 on error, each also logged.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.velberia.sdk.api.EGSDK;
import com.velberia.utils.GeneralUtil;

class ShareCallback implements FacebookCallback<Sharer.Result> {

	final Fb owner;

	ShareCallback(Fb fb) {
		owner = fb;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		GeneralUtil.logDebug("Fb", "share onSuccess");
		notifyFeed(EGSDK.CODE_SUCCESS);
	}

	@Override
	public void onCancel() {
		GeneralUtil.logDebug("Fb", "share onCancel");
		notifyFeed(EGSDK.CODE_CANCEL);
	}

	@Override
	public void onError(FacebookException error) {
		GeneralUtil.logDebug("Fb", "share onError:" + error.getLocalizedMessage());
		notifyFeed(-1);
	}

	/**
	 * With no feedCallback set on the owner, the outcome is only logged and then dropped.
	 */
	private void notifyFeed(int code) {
		if (owner.feedCallback != null) {
			owner.feedCallback.onFeedResult(code);
		}
	}
}

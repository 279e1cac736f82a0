/*
 * Turns the outcome of a Facebook game request dialog into one code for the owner's
 * InviteCallback: success, cancel, or -1 on error, each also logged.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.velberia.sdk.api.EGSDK;
import com.velberia.utils.GeneralUtil;

class GameRequestCallback implements FacebookCallback<GameRequestDialog.Result> {

	final Fb owner;

	GameRequestCallback(Fb fb) {
		owner = fb;
	}

	@Override
	public void onSuccess(GameRequestDialog.Result result) {
		GeneralUtil.logDebug("Fb", "request onSuccess");
		notifyInvite(EGSDK.CODE_SUCCESS);
	}

	@Override
	public void onCancel() {
		GeneralUtil.logDebug("Fb", "request onCancel");
		notifyInvite(EGSDK.CODE_CANCEL);
	}

	@Override
	public void onError(FacebookException error) {
		GeneralUtil.logDebug("Fb", "request onError:" + error.getLocalizedMessage());
		notifyInvite(-1);
	}

	/**
	 * With no inviteCallback set on the owner, the outcome is only logged and then dropped.
	 */
	private void notifyInvite(int code) {
		if (owner.inviteCallback != null) {
			owner.inviteCallback.onInviteResut(code);
		}
	}
}

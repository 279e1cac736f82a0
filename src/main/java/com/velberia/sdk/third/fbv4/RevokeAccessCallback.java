/*
 * Receives the result of revoking Google sign-in access and only logs whether it succeeded; the
 * manager argument is not kept.
 */
package com.velberia.sdk.third.fbv4;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.velberia.utils.GeneralUtil;

class RevokeAccessCallback implements ResultCallback<Status> {
	RevokeAccessCallback(GoogleLoginManager manager) {
	}

	@Override
	public void onResult(Status status) {
		GeneralUtil.logDebug("Gp", "revokeAccess " + status.isSuccess());
	}
}

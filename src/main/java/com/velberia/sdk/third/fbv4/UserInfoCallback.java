/*
 * Handles the Graph me response: the loading dialog closes first, then a good answer stores the
 * user and hands over to the owner's pending action, while a failure clears the token and asks
 * again.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.GeneralUtil;

import org.json.JSONObject;

/**
 * Answer of the Graph "me" request: keeps the user, then goes on with the pending action.
 */
class UserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
	final Fb owner;

	UserInfoCallback(Fb fb) {
		owner = fb;
	}

	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
		DialogUtils.dismissLoading(owner.activity);
		if (object == null || response.getError() != null) {
			GeneralUtil.logDebug("Fb", "me request failed");
			owner.accessToken = null;
			owner.fetchUserInfo();
			return;
		}
		FbUser user = new FbUser();
		user.id = object.optString("id");
		// The name is static, so it is shared by all FbUser objects and outlives this one.
		FbUser.name = object.optString("name");
		owner.mLastUser = user;
		owner.handlePendingAction();
	}
}

/*
 * On a usable response it stores the business token and reports owner.mLastUser with code 0;
 * otherwise it reports a null user with code -1.
 */
package com.velberia.sdk.third.fbv4;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Answer of the token_for_business request that ends a Facebook login.
 */
class TokenCallback implements GraphRequest.Callback {
	final Fb owner;

	TokenCallback(Fb fb) {
		owner = fb;
	}

	@Override
	public void onCompleted(GraphResponse response) {
		// A response with no JSON body counts as a failure, just as an error does.
		if (response.getError() != null || response.getJSONObject() == null) {
			owner.notifyLoginResult(null, -1);
			return;
		}
		FbUser.token = response.getJSONObject().optString("token_for_business");
		owner.notifyLoginResult(owner.mLastUser, 0);
	}
}

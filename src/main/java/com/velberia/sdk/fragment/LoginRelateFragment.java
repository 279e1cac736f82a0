/*
 * Bind-choice screen with four buttons. Facebook and Google each start a sign-in through
 * NetworkManager with bindCallback as the result handler. The two SDK-account buttons move to
 * screens 2105 and 2106 instead.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.login.NetworkManager;

/**
 * 104: bind the guest to Facebook, Google, a new SDK account or an existing one.
 */
public class LoginRelateFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_login_relate";
	}

	@Override
	void initView() {
		setClick("eg_entry_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 3 here, and the 4 for Google below, equal LoginManager's TYPE_FACEBOOK and
				// TYPE_GOOGLE.
				NetworkManager.getInstance().getFbLoginInfo(bindCallback(3));
			}
		});
		setClick("eg_entry_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkManager.getInstance().getGoogleLoginInfo(bindCallback(4));
			}
		});
		setClick("eg_relate_new_account", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(2105);
			}
		});
		setClick("eg_entry_account", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(2106);
			}
		});
	}
}

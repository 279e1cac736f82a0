/*
 * Account login page. A valid email and password go to a token request, whose answer is handled by
 * accountLogin(false): it saves the token, logs in and closes the dialog. The two links lead to
 * pages 103 and 1101.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.login.NetworkManager;

/**
 * 102: log in with an SDK account (email + password).
 */
public class EGNewLoginFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_login_account";
	}

	@Override
	void initView() {
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = getInput("eg_email");
				String password = getInput("eg_password");
				if (checkEmail(email) && checkPassword(password)) {
					// false marks this as a login rather than a registration, so no registration
					// events are logged.
					NetworkManager.getInstance().getTokenAccount(email, password, accountLogin(false));
				}
			}
		});
		setClick("eg_to_register", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(103);
			}
		});
		setClick("eg_to_find_pwd", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(1101);
			}
		});
	}
}

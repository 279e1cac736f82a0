/*
 * Registration form on the shared eg_account_form layout with its own submit label; a valid email
 * and password go to registAccount with accountLogin(true) as the callback.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.login.NetworkManager;

/**
 * 103: register an SDK account and log in with it.
 */
public class RegNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_account_form";
	}

	@Override
	void initView() {
		((TextView) findView("eg_submit")).setText(str("eg_acc_register_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = getInput("eg_email");
				String password = getInput("eg_password");
				// Mind the argument order: registAccount takes the email first, while
				// bindingRegister takes the password first.
				if (checkEmail(email) && checkPassword(password)) {
					NetworkManager.getInstance().registAccount(email, password, accountLogin(true));
				}
			}
		});
	}
}

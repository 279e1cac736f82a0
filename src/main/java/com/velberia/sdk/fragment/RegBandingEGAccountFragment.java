/*
 * Register-and-bind form on the eg_account_form layout, which RegNewFragment shares; submit sends
 * the email and password to bindingRegister with bindCallback(2), where 2 equals
 * LoginManager.TYPE_ACCOUNT.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.login.NetworkManager;

/**
 * 2105: register a new SDK account and bind the guest to it.
 */
public class RegBandingEGAccountFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_account_form";
	}

	@Override
	void initView() {
		((TextView) findView("eg_submit")).setText(str("eg_acc_register_bind_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = getInput("eg_email");
				String password = getInput("eg_password");
				// && short-circuits, so the password is checked only after a valid email, and
				// nothing is sent unless both checks pass.
				if (checkEmail(email) && checkPassword(password)) {
					NetworkManager.getInstance().bindingRegister(password, email, bindCallback(2));
				}
			}
		});
	}
}

/*
 * First step of password recovery. A valid email is sent to request a code. On success the email
 * is kept as the pending account for pages 1103 and 1104, and the dialog moves on.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;

/**
 * 1102: send a code to the account's email.
 */
public class FindPwdEmailXSFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_find_pwd_email";
	}

	@Override
	void initView() {
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String email = getInput("eg_email");
				if (!checkEmail(email)) {
					return;
				}
				NetworkManager.getInstance().getCheckYzm(email, new Callback() {
					@Override
					public void onResult(int code, ResultInfo resultInfo) {
						if (code == 0) {
							// The email is stored only after the server accepts it, so a rejected
							// address is never saved.
							SdkManager.getInstance().setPendingAccount(email);
							toast(str("eg_acc_code_sent_tips"));
							moveTo(1103);
						} else {
							showError(code);
						}
					}
				});
			}
		});
	}
}

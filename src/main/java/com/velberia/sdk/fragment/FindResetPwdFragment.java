/*
 * Last step of password recovery. The new password must pass the 6–20 length check and match the
 * repeat field. It is then sent with the pending email, and success returns to account login page
 * 102.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;

/**
 * 1104: set the new password, then back to the account login.
 */
public class FindResetPwdFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_find_pwd_reset";
	}

	@Override
	void initView() {
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = getInput("eg_password");
				if (!checkPassword(password)) {
					return;
				}
				// Both inputs are compared after trimming, because getInput trims; for example,
				// "secret1 " and "secret1" match.
				if (!password.equals(getInput("eg_password_again"))) {
					toast(str("eg_acc_password_mismatch_tips"));
					return;
				}
				NetworkManager.getInstance().doChgPwdByEmail(SdkManager.getInstance().getPendingAccount(), password, new Callback() {
					@Override
					public void onResult(int code, ResultInfo resultInfo) {
						if (code == 0) {
							toast(str("eg_acc_password_changed_tips"));
							moveTo(102);
						} else {
							showError(code);
						}
					}
				});
			}
		});
	}
}

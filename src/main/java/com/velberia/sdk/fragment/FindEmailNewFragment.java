/*
 * Second step of password recovery. It sends the typed code together with the email saved by page
 * 1102, then moves to 1104 on success or shows the server's error.
 */
package com.velberia.sdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;

/**
 * 1103: check the code sent to the email.
 */
public class FindEmailNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_find_pwd_code";
	}

	@Override
	void initView() {
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String yzm = getInput("eg_code");
				// Only emptiness is checked here; the server judges the code itself.
				if (TextUtils.isEmpty(yzm)) {
					toast(str("eg_acc_code_empty_tips"));
					return;
				}
				// getPendingAccount holds the email stored on the previous page.
				NetworkManager.getInstance().doCheckYzm(SdkManager.getInstance().getPendingAccount(), yzm, new Callback() {
					@Override
					public void onResult(int code, ResultInfo resultInfo) {
						if (code == 0) {
							moveTo(1104);
						} else {
							showError(code);
						}
					}
				});
			}
		});
	}
}

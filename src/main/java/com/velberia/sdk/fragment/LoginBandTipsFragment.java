/*
 * Bind prompt built on the tips layout: submit opens page 104, and later closes the dialog.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.SdkManager;

/**
 * 1106: asks a guest to bind. "Later" with a login still held back cancels that login.
 */
public class LoginBandTipsFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_tips";
	}

	@Override
	void initView() {
		((TextView) findView("eg_tips_text")).setText(str("eg_acc_bind_tips"));
		((TextView) findView("eg_submit")).setText(str("eg_string_login_guest_bind_tips_relate_btn"));
		((TextView) findView("eg_cancel")).setText(str("eg_acc_later_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(104);
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// With no current user, no login has reached SdkManager yet, so the game is told
				// the login was cancelled. With a user, later only closes the dialog.
				if (SdkManager.getInstance().getUserInfo() == null) {
					SdkContext.getInstance().notifyLoginCancel();
				}
			}
		});
	}
}

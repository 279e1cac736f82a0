/*
 * Reuses the generic tips layout, filling its text and both buttons with recovery strings. Submit
 * opens page 1102, and cancel acts like Back.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * 1101: choose how to find the password (by email).
 */
public class FindPwdStyleNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_tips";
	}

	@Override
	void initView() {
		((TextView) findView("eg_tips_text")).setText(str("eg_acc_find_pwd_tips"));
		((TextView) findView("eg_submit")).setText(str("eg_acc_find_by_email_btn"));
		((TextView) findView("eg_cancel")).setText(str("eg_acc_back_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(1102);
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onBackPressed pops this page back to the one that pushed it, or closes the
				// dialog if the back stack is empty.
				host.onBackPressed();
			}
		});
	}
}

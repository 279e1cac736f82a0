/*
 * Tips screen for an account that is already bound: initView relabels the shared eg_tips layout's
 * text and two buttons, then submit moves to screen 104 so another account can be picked, and
 * cancel closes this screen.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * 1105: the account is already bound to another player; choose another one.
 */
public class LoginHadAccFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_tips";
	}

	@Override
	void initView() {
		((TextView) findView("eg_tips_text")).setText(str("eg_acc_had_acc_tips"));
		((TextView) findView("eg_submit")).setText(str("eg_acc_choose_other_btn"));
		((TextView) findView("eg_cancel")).setText(str("eg_acc_close_btn"));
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
			}
		});
	}
}

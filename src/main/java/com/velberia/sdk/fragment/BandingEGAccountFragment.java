/*
 * Binds the current guest to an existing SDK account. After the inputs are validated, a token
 * request with the email and password proves the password. Only on status 0 is the bind sent, with
 * the guest's stored token uid; bindCallback(2) handles the answer.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.NetworkManager;

/**
 * 2106: bind the guest to an existing SDK account; the password is checked first.
 */
public class BandingEGAccountFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_account_form";
	}

	@Override
	void initView() {
		((TextView) findView("eg_submit")).setText(str("eg_acc_bind_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String email = getInput("eg_email");
				String password = getInput("eg_password");
				if (checkEmail(email) && checkPassword(password)) {
					NetworkManager.getInstance().getTokenAccount(email, password, new TokenListener() {
						@Override
						public void onToken(int status, TokenInfo tokenInfo) {
							// A nonzero status ends here with an error toast, and the bind is
							// never sent.
							if (status == 0) {
								NetworkManager.getInstance().bindAccount(email,
										LocalOrderStore.getTokenUid(game()), bindCallback(2));
							} else {
								showError(status);
							}
						}
					});
				}
			}
		});
	}
}

/*
 * Binding form shown during payment. After the input checks, it registers the email and password
 * as the guest's account. On success it marks the user bound, saves the account login type and
 * clears pendingBind. It then asks for BandingSuccess, which calls PointPay.pay("yes") instead of
 * showing a page.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;

/**
 * 2103: a guest binds an email account before paying with points; once bound, the point payment
 * goes on ("BandingSuccess").
 */
public class EGBandingNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_pay_banding";
	}

	@Override
	void initView() {
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = getInput("eg_email");
				String password = getInput("eg_password");
				if (checkEmail(email) && checkPassword(password)) {
					NetworkManager.getInstance().bindingRegister(password, email, new Callback() {
						@Override
						public void onResult(int code, ResultInfo info) {
							if (code != 0) {
								showError(code);
								return;
							}
							// Unlike onBindSuccess, this fetches no new login and leaves the
							// dialog open, because the payment carries on.
							EGSDK.UserInfo userInfo = SdkManager.getInstance().getUserInfo();
							if (userInfo != null) {
								userInfo.accountBound = true;
							}
							SdkManager.getInstance().saveLoginType(LoginManager.TYPE_ACCOUNT);
							LoginManager.getInstance().pendingBind = false;
							host.showPage("BandingSuccess");
						}
					});
				}
			}
		});
	}
}

/*
 * Login entry page. Guest, Facebook and Google each close the dialog and then start their login
 * with SdkManager's shared loginCallback. Account opens page 102 inside the same dialog. Cancel
 * closes the dialog and reports a cancelled login.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.login.SdkManager;

/**
 * 101: log in as guest, with Facebook, Google or an SDK account.
 */
public class LoginEntryNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_login_entry";
	}

	@Override
	void initView() {
		setClick("eg_entry_guest", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the login starts, so that flow runs without this dialog
				// on screen.
				close();
				LoginManager.getInstance().login(SdkManager.getInstance().loginCallback);
			}
		});
		setClick("eg_entry_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// login type 3: Facebook
				LoginManager.getInstance().handleLoginType(LoginManager.TYPE_FACEBOOK, SdkManager.getInstance().loginCallback);
			}
		});
		setClick("eg_entry_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// login type 4: Google
				LoginManager.getInstance().handleLoginType(LoginManager.TYPE_GOOGLE, SdkManager.getInstance().loginCallback);
			}
		});
		setClick("eg_entry_account", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not closed here: the account form is pushed onto the back stack,
				// so Back returns to this page.
				moveTo(102);
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				SdkContext.getInstance().notifyLoginCancel();
			}
		});
	}
}

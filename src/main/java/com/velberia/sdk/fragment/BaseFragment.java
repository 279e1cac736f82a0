package com.velberia.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.listener.TokenListener;
import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.LoginManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;
import com.velberia.sdk.third.fbv4.FbAppEventLogger;
import com.velberia.sdk.third.firebase.FirebaseEventLogger;
import com.velberia.utils.DialogUtils;
import com.velberia.utils.ErrorCodeMessages;
import com.velberia.utils.ResourceUtils;

/**
 * A page of NewMainDialogActivity. Server answers may arrive on any thread; the methods here
 * only post to the UI thread.
 */
public abstract class BaseFragment extends Fragment {

	protected NewMainDialogActivity host;
	View root;

	/**
	 * Name of the page's layout resource.
	 */
	abstract String getLayoutName();

	/**
	 * Looks up the page's views and sets their listeners.
	 */
	abstract void initView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		host = (NewMainDialogActivity) getActivity();
		root = inflater.inflate(ResourceUtils.getLayoutId(host, getLayoutName()), container, false);
		initView();
		return root;
	}

	View findView(String idName) {
		return root.findViewById(ResourceUtils.getIdResource(host, idName));
	}

	void setClick(String idName, View.OnClickListener listener) {
		findView(idName).setOnClickListener(listener);
	}

	String getInput(String idName) {
		return ((TextView) findView(idName)).getText().toString().trim();
	}

	String str(String name) {
		return ResourceUtils.getString(host, name);
	}

	/**
	 * The game's activity, which outlives this dialog.
	 */
	Activity game() {
		return SdkContext.getInstance().getActivity();
	}

	void toast(String message) {
		DialogUtils.showToastMessage(game(), message);
	}

	void showError(int code) {
		toast(ErrorCodeMessages.getErrorMessage(game(), code));
	}

	void moveTo(int code) {
		host.showFragment(code);
	}

	void close() {
		host.close();
	}

	boolean checkEmail(String email) {
		if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			toast(str("eg_new_email_format_error_tips_tv"));
			return false;
		}
		return true;
	}

	boolean checkPassword(String password) {
		if (password.length() < 6 || password.length() > 20) {
			toast(str("eg_acc_password_format_tips"));
			return false;
		}
		return true;
	}

	/**
	 * Answer of an SDK account login or registration: saves login type 2 and the token, then logs
	 * in with it.
	 */
	TokenListener accountLogin(final boolean registered) {
		return new TokenListener() {
			@Override
			public void onToken(int status, TokenInfo tokenInfo) {
				if (status != 0) {
					showError(status);
					return;
				}
				Activity activity = game();
				if (registered) {
					FbAppEventLogger.logEgAccountRegistration(activity);
					FirebaseEventLogger.getInstance().trackDefaultSignUp();
				}
				SdkManager.getInstance().saveLoginType(LoginManager.TYPE_ACCOUNT);
				LoginManager.getInstance().saveToken(tokenInfo, activity);
				LoginManager.getInstance().loginWithToken(tokenInfo.getUid(), tokenInfo.getId());
				close();
			}
		};
	}

	/**
	 * Answers of the binding requests: done, already bound elsewhere (1003, 1007) or an error.
	 */
	Callback bindCallback(final int loginType) {
		return new Callback() {
			@Override
			public void onResult(int code, ResultInfo resultInfo) {
				if (code == 0) {
					onBindSuccess(loginType);
				} else if (code == 1003 || code == 1007) {
					moveTo(1105);
				} else {
					showError(code);
				}
			}
		};
	}

	/**
	 * The user is bound from now on and logs in by the bound way; the login is fetched again so
	 * the game hears of it.
	 */
	void onBindSuccess(int loginType) {
		Activity activity = game();
		SdkManager manager = SdkManager.getInstance();
		EGSDK.UserInfo userInfo = manager.getUserInfo();
		if (userInfo != null) {
			userInfo.accountBound = true;
		}
		manager.saveLoginType(loginType);
		LoginManager.getInstance().pendingBind = false;
		LoginManager.getInstance().loginWithToken(LocalOrderStore.getTokenUid(activity),
				LocalOrderStore.getTokenId(activity));
		close();
	}
}

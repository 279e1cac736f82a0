package com.velberia.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.velberia.sdk.fragment.BaseFragment;
import com.velberia.sdk.login.FragmentFactory;
import com.velberia.sdk.pay.egpoint.PointPay;

/**
 * The SDK's dialog screen. SdkManager.openDialog starts it with the extra "Action"; each action
 * shows the FragmentFactory page for it, and pages can move on to other pages.
 */
public class NewMainDialogActivity extends FragmentActivity {

	/**
	 * The dialog on screen, null when none is.
	 */
	private static NewMainDialogActivity instance;

	public static NewMainDialogActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (savedInstanceState == null) {
			showPage(getIntent().getStringExtra("Action"));
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Switches the dialog to the page of an action. "BandingSuccess" has no page: the point
	 * payment that waited for the binding goes on.
	 */
	public void showPage(String action) {
		int code = 0;
		if ("Loginentry".equals(action)) {
			code = 101;
		} else if ("Login".equals(action)) {
			code = 102;
		} else if ("Related".equals(action)) {
			code = 104;
		} else if ("BindTips".equals(action)) {
			code = 1106;
		} else if ("GooglePay".equals(action)) {
			code = 2101;
		} else if ("EGPointEnoughPay".equals(action)) {
			code = 2102;
		} else if ("Banding".equals(action) || "PayBanding".equals(action)) {
			code = 2103;
		} else if ("Recharge".equals(action)) {
			code = 2104;
		} else if ("BindAccount".equals(action)) {
			code = 2105;
		} else if ("BindEmail".equals(action)) {
			code = 2106;
		} else if ("BandingSuccess".equals(action)) {
			PointPay.pay("yes");
			return;
		}
		showFragment(code);
	}

	/**
	 * Shows the FragmentFactory page of the code; the page before it stays on the back stack.
	 */
	public void showFragment(final int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseFragment fragment = FragmentFactory.createFragment(code);
				if (fragment == null || isFinishing()) {
					return;
				}
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
						.replace(android.R.id.content, fragment);
				if (getSupportFragmentManager().findFragmentById(android.R.id.content) != null) {
					transaction.addToBackStack(null);
				}
				transaction.commitAllowingStateLoss();
			}
		});
	}

	/**
	 * Closes the dialog; may be called from any thread.
	 */
	public void close() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
}

/*
 * Pay-method page. Google Play starts that purchase from the game's activity and then closes the
 * dialog. Points hand over to PointPay and leave the dialog open. Cancel closes the dialog and
 * reports CODE_PAY_CANCEL to the game.
 */
package com.velberia.sdk.fragment;

import android.view.View;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.pay.egpoint.PointPay;

/**
 * 2101: pay mode "yes" lets the user pay through Google Play or with SDK points.
 */
public class ChooseWhichPaymentFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_pay_choose";
	}

	@Override
	void initView() {
		setClick("eg_pay_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayManager.getInstance().startGooglePay(game());
				close();
			}
		});
		setClick("eg_pay_points", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointPay.pay(PayManager.VALUE_YES);
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the game hears of the cancel.
				close();
				PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_CANCEL);
			}
		});
	}
}

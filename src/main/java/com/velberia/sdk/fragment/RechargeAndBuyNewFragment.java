/*
 * Confirm screen shown when points fall short: it reads the pending payment's params from
 * PayManager to fill the info text. Submit then starts a Google Play purchase and closes the
 * screen, while cancel hands control to SdkManager.showGooglePayOrFinish.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.SdkManager;

import java.util.Map;

/**
 * 2104: the points are too few; the goods can still be bought through Google Play.
 */
public class RechargeAndBuyNewFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_pay_confirm";
	}

	@Override
	void initView() {
		Map<String, String> params = PayManager.getInstance().payParams;
		((TextView) findView("eg_pay_info")).setText(String.format(str("eg_pay_recharge_info"),
				params.get("goods_name"), params.get("egpoint"), NetworkManager.pointBalance));
		((TextView) findView("eg_submit")).setText(str("eg_pay_recharge_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayManager.getInstance().startGooglePay(game());
				close();
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkManager.getInstance().showGooglePayOrFinish(host);
			}
		});
	}
}

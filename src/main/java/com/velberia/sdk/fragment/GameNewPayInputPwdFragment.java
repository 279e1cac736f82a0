/*
 * Point payment confirmation. Its text shows the goods name, the point price and the balance.
 * Confirm shows a loading dialog, requests an order id and stores it in payParams as OrderId, then
 * spends points for goods_id. Both outcomes end in payCallback, which dismisses the loading
 * dialog, closes the page and reports to the game. Cancel hands over to showGooglePayOrFinish.
 */
package com.velberia.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.Callback;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;

import java.util.Map;

/**
 * 2102: the points are enough. Paying makes an order for the goods, then pays it with points;
 * the game hears the result.
 */
public class GameNewPayInputPwdFragment extends BaseFragment {

	@Override
	String getLayoutName() {
		return "eg_pay_confirm";
	}

	@Override
	void initView() {
		// This is the map PayManager holds, so the OrderId written below lands in PayManager's
		// payParams.
		final Map<String, String> params = PayManager.getInstance().payParams;
		((TextView) findView("eg_pay_info")).setText(String.format(str("eg_pay_points_info"),
				params.get("goods_name"), params.get("egpoint"), NetworkManager.pointBalance));
		((TextView) findView("eg_submit")).setText(str("eg_pay_points_confirm_btn"));
		setClick("eg_submit", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showLoginLoading(host);
				NetworkManager.getInstance().getPurchaseOrderId(PayManager.PAY_TYPE_POINT, new Callback() {
					@Override
					public void onResult(int code, ResultInfo info) {
						if (code == 0) {
							params.put("OrderId", info.data);
							NetworkManager.getInstance().resumeEgPoint(info.data, params.get("goods_id"), payCallback());
						} else {
							// A failed order request skips the point spend and is reported as a
							// payment failure.
							payCallback().onResult(code, info);
						}
					}
				});
			}
		});
		setClick("eg_cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkManager.getInstance().showGooglePayOrFinish(host);
			}
		});
	}

	/**
	 * Each call builds a new callback; the success and failure paths both end here.
	 */
	private Callback payCallback() {
		return new Callback() {
			@Override
			public void onResult(int code, ResultInfo info) {
				DialogUtils.dismissLoading(host);
				close();
				if (code == 0) {
					toast(str("ggpay_buy_ok"));
					PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_SUCCESS);
				} else {
					showError(code);
					PayManager.getInstance().notifyPayResult(EGSDK.CODE_PAY_FAIL);
				}
			}
		};
	}
}

/*
 * Picks and opens the next screen of a point payment. `pay` sends a guest or missing user to
 * account binding. A logged-in user gets a loading dialog and a server order request.
 * `PointPayCallback` then calls `afterBalanceCheck` on success, which compares the price in points
 * with `NetworkManager.pointBalance` to choose the "enough" or "recharge" action. `handleAction`
 * routes every action by the `financingEnable` flag: "yes" shows a page inside
 * `NewMainDialogActivity`, anything else opens an `SdkManager` dialog.
 */
package com.velberia.sdk.pay.egpoint;

import android.app.Activity;

import com.velberia.sdk.activity.NewMainDialogActivity;
import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.NetworkManager;
import com.velberia.sdk.login.PayManager;
import com.velberia.sdk.login.SdkManager;
import com.velberia.utils.DialogUtils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Point payment flow.
 */

public class PointPay {

	private static final String TAG = "EGPointPay";

	public static final int ACTION_ENOUGH = 1;// enough point can pay
	private static final int ACTION_RECHARGE = 2;// recharge need
	private static final int ACTION_BANDING = 3;// banding need
	public static final int ACTION_BANDING_SUCCESS = 4;

	/**
	 * A null user and a guest user both count as not logged in, so both go to the binding action.
	 */
	private static boolean isLoggedIn() {
		EGSDK.UserInfo userInfo = SdkContext.getInstance().getUserInfo();
		return userInfo != null && !userInfo.isGuest();
	}

	public static void pay(String financingEnable) {
		if(isLoggedIn()){
			requestPayment(financingEnable);
		}else{
			handleAction(financingEnable,ACTION_BANDING);
		}
	}

	private static void requestPayment(String financingEnable) {
		Activity activity = SdkContext.getInstance().getActivity();
		// request server payment
		DialogUtils.showLoginLoading(activity);
        NetworkManager.getInstance().requestRechargeOrderId(
				new PointPayCallback(activity, financingEnable));
	}

	/**
	 * Called from `PointPayCallback` only for result code 0, after the loading dialog has been
	 * dismissed.
	 */
	static void afterBalanceCheck(String financingEnable) {
		// check balance to decide ui flow
		if(needsRecharge()){
			// recharge
			handleAction(financingEnable,ACTION_RECHARGE);
		}else{
			handleAction(financingEnable,ACTION_ENOUGH);
		}
	}

	/**
	 * Turns `server_price` into whole points by moving the decimal point two places right and
	 * truncating with the int cast. For example "1.99" gives 199 and "0.015" gives 1.5, then 1. As
	 * a side effect it writes "egpoint" into the shared `payParams`, so that value exists only
	 * after this check. Recharge is needed only when the price is strictly greater than the
	 * balance; an equal balance pays. A null `server_price` or a non-numeric balance makes the
	 * constructor or `Integer.valueOf` throw.
	 */
	private static boolean needsRecharge() {
		Map<String, String> params = PayManager.getInstance().payParams;
		BigDecimal price = new BigDecimal(params.get("server_price"));
		double pointCharge = price.movePointRight(2).doubleValue();
		params.put("egpoint", "" + (int) pointCharge);
		return ((int)pointCharge) > Integer.valueOf(NetworkManager.pointBalance);
	}

	/**
	 * Any value other than exactly "yes", including null, takes the `runAction` path; calling
	 * `equals` on the literal keeps null from throwing.
	 */
	private static void handleAction(String financingEnable,int action) {
		if("yes".equals(financingEnable)){// dialog shown first
			showDialog(action);
		}else{
			runAction(action);
		}

	}

	/**
	 * Both switches ignore unknown action values, so nothing opens for them.
	 */
	private static void showDialog(int action) {
		NewMainDialogActivity dialog = NewMainDialogActivity.getInstance();
		switch (action) {
		case ACTION_ENOUGH:// point enough to pay
			dialog.showPage("EGPointEnoughPay");
			break;
		case ACTION_RECHARGE:// recharge first
			dialog.showPage("Recharge");
			break;
		case ACTION_BANDING:// banding user account
			dialog.showPage("PayBanding");
			break;
		case ACTION_BANDING_SUCCESS:// banding user account success
			dialog.showPage("BandingSuccess");
			break;
		}
	}

	private static void runAction(int action){
		switch (action) {
		case ACTION_ENOUGH:// point enough to pay
			SdkManager.getInstance().openPointPayDialog();
			break;
		case ACTION_RECHARGE:// recharge first
			SdkManager.getInstance().openRechargeDialog();
			break;
		case ACTION_BANDING:// banding user account
			SdkManager.getInstance().openBandingDialog();
			break;
		// After binding succeeds, payment restarts with "yes" whatever flag the caller first
		// passed, so the follow-up screens are dialog pages.
		case ACTION_BANDING_SUCCESS:// banding user account success
			requestPayment("yes");
			break;
		}
	}

}

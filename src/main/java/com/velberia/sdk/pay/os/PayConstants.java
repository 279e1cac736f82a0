package com.velberia.sdk.pay.os;

import com.onestore.iap.api.IapEnum;

/**
 * 支付常量
 */
public class PayConstants {

	/*onestore支付相关常量*/

	/*api版本*/
	static final  int apiVersion = 5;

	/*支付请求码*/
	static final  int purchaseRequestCode = 1000;

	/**
	 * Request code for the ONE store login screen, matched in onActivityResult.
	 */
	static final  int loginRequestCode = 2000 ;

	/** 该帐户已拥有的商品 */
	static final int itemAlreadyOwnedCode = 7;


	static String inAppType = IapEnum.ProductType.IN_APP.getType();

	/*Google Play 默认 developer payload，每次购买另以订单号为 payload*/
	public static final String DEVELOPER_PAYLOAD = "";

}

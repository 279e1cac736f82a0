/*
 * Holds the fixed endpoint URLs the SDK calls, each built once by string concatenation when the
 * class is first loaded. Both safeApiHost and centerHost read the same velberia.api.host system
 * property, so setting it points both the API paths and the center pages at one host. The property
 * is read only at class load, so changing it after ApiUrls is first touched has no effect. Static
 * fields initialise top to bottom, so the base strings must stay declared above the URLs built
 * from them.
 */
package com.velberia.utils;

public class ApiUrls {
	
	//safeapi域名; the system property velberia.api.host (e.g. http://127.0.0.1:8080) replaces both hosts
	private static final String safeApiHost = System.getProperty("velberia.api.host", "https://safeapi.sdk-platform.example");
	// safeapi的 域名+/pout
	private static final String safeApiPoutBase = safeApiHost + "/pout";
	// safeapi的 域名+/gameusersdk
	private static final String safeApiGameUserBase = safeApiHost + "/gameusersdk";
	// safeapi的 域名+/uout/new_relate/
	private static final String safeApiNewRelateBase = safeApiHost + "/uout/new_relate/";

	// 域名
	public static final String centerHost = System.getProperty("velberia.api.host", "https://center.sdk-platform.example");
	/**
	 * Not tied to the velberia.api.host property, so it keeps its fixed host even when the other
	 * two hosts are overridden.
	 */
	public final static String opHost = "https://op.sdk-platform.example";
	// 充值页面url
	public final static String rechargeIndexUrl = centerHost + "/recharge/index";
	/**
	 * User center and FAQ pages sit on centerHost, not on the API host, so they follow the same
	 * property override.
	 */
	public final static String userCenterUrl = centerHost + "/user";
	public static final String faqUrl = centerHost + "/faq";

	// 登录 /user/login
	public final static String userLoginUrl = safeApiGameUserBase + "/user/login";
	
	// 购买订单接口
	public final static String egPayPurchaseOrderUrl = safeApiPoutBase + "/pay/sdk/purchase_order/eg_pay";
	
	// 充值订单创建接口
	public final static String rechargeOrderCreateUrl = safeApiPoutBase + "/pay/sdk/recharge_order/create";
	
	// 注册绑定接口
	public final static String registBindUrl = safeApiGameUserBase + "/user/regist_bind";

	/**
	 * h5页面地址
	 */
	public final static String htmlUrl = centerHost + "/html";
	
	//获取商品价格
	public final static String goodPriceUrl = safeApiHost + "/pout/pay/sdk/good/price";
	
	/**
	 * Built from safeApiHost plus a literal path rather than from one of the base strings above;
	 * the result is the same string either way.
	 */
	public final static String newRelateTypeUrl = safeApiHost + "/uout/info/new_relate_type";

	public final static String androidDeviceUrl = safeApiHost + "/uout/auth/android/device";
	
	//查询Ad广告
	public final static String adGetUrl = safeApiHost + "/uout/ad/get";

	/**
	 * The /uout/auth paths serve sign-in, registration, code sending and checking and password
	 * reset; the /uout/new_relate paths add account bindings.
	 */
	public final static String infoGetUrl = safeApiHost + "/uout/info/get";
	public final static String emailAuthUrl = safeApiHost + "/uout/auth/email";
	public final static String facebookAuthUrl = safeApiHost + "/uout/auth/facebook";
	public final static String registUrl = safeApiHost + "/uout/auth/regist";
	public final static String logoutUrl = safeApiHost + "/uout/auth/logout";
	public final static String newRelateFacebookUrl = safeApiHost + "/uout/new_relate/facebook";
	public final static String newRelateEmailUrl = safeApiHost + "/uout/new_relate/email";
	public final static String sendCodeUrl = safeApiHost + "/uout/auth/send_code";
	public final static String checkCodeUrl = safeApiHost + "/uout/auth/check_code";
	public final static String resetPwUrl = safeApiHost + "/uout/auth/reset_pw";
	//添加普通绑定  /uout/new_relate/google_play
	public final static String newRelateGooglePlayUrl = safeApiHost + "/uout/new_relate/google_play";
	//google_play 认证 /uout/auth/google_play
	public final static String googlePlayAuthUrl = safeApiHost + "/uout/auth/google_play";

	// 生成android id
	public final static String androidIdGeneUrl = safeApiHost + "/uout/auth/android_id/gene";
	/**
	 * Audit status and the test device reset share the /uout prefix with the auth and info
	 * endpoints.
	 */
	public final static String auditStatusUrl = safeApiHost + "/uout/info/audit_status";
	/**
	 * Points at the test reset path on whichever host is in effect, including the overridden one.
	 */
	public final static String testDeviceResetUrl = safeApiHost + "/uout/test/device/reset";
	
	//获取FaQ新消息条数
	public final static String faqNewMessageNumberUrl = safeApiHost + "/uout/other/getFaqNewMessageNumber";
	//获取notice信息
	public final static String noticeInfoUrl = safeApiHost + "/uout/other/getNoticeInfo";

	/**
	 * The /pout/info paths return keys and configuration; the /pout/p_order paths create or check
	 * orders.
	 */
	public final static String googleKeyUrl = safeApiHost + "/pout/info/google_key";
	public final static String paramConfirmUrl = safeApiHost + "/pout/info/param/confirm";
	public final static String egPayPreDataUrl = safeApiHost + "/pout/info/eg_pay/pre_data";
	//生成订单 /pout/p_order/create
	public final static String pOrderCreateUrl = safeApiHost + "/pout/p_order/create";
	//googlepay 订单 /pout/p_order/google_pay
	public final static String googlePayOrderUrl = safeApiHost + "/pout/p_order/google_pay";
	//onestore商品查询  /pout/info/one_store/good
	public final static String oneStoreGoodUrl = safeApiHost + "/pout/info/one_store/good";
	/**
	 * Same /pout/p_order prefix as pOrderCreateUrl; goodPriceUrl above equals safeApiPoutBase plus
	 * /pay/sdk/good/price.
	 */
	public final static String oneStoreV5OrderUrl = safeApiHost + "/pout/p_order/one_store_v5";
	//onestore订单校验  /pout/p_order/one_store/check
	public final static String oneStoreCheckUrl = safeApiHost + "/pout/p_order/one_store/check";
	// onestore key
	public final static String oneStoreKeyUrl = safeApiHost + "/pout/info/onestore_key";
}

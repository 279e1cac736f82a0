/*
 * Maps numeric status and error codes to localized user messages. getErrorMessage switches on the
 * code and looks up a resource key through getLocalizedString, which delegates to
 * ResourceUtils.getString. The public constants give callers names for the codes they compare
 * against. The private ones are used only as case labels here. Codes with their own message return
 * the text alone, while the generic group and the fallback append the raw code.
 */
package com.velberia.utils;

import android.app.Activity;

public class ErrorCodeMessages {
	/**
	 * STATUS_SUCCESS and STATUS_OK share the value 0, so at most one of them could ever be a case
	 * label in the same switch; passing 0 to getErrorMessage gives the unknown-error text followed
	 * by "0".
	 */
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_OK = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_MINUS_ONE = -1;

	/**
	 * -4 has its own message and, unlike -1, -2, -3, -5 and -6, no code appended.
	 */
	public static final int ERROR_LOGIN_AGAIN = -4;
	public static final int ERROR_NETWORK = -200;
	public static final int ERROR_PASSWORD = 1002;

	public static final int ERROR_CODE_2000 = 2000;
	public static final int ERROR_CODE_2001 = 2001;
	public static final int ERROR_CODE_2002 = 2002;
	public static final int ERROR_CODE_2003 = 2003;
	public static final int ERROR_CODE_2004 = 2004;
	public static final int ERROR_CODE_2006 = 2006;
	public static final int ERROR_APP_NOT_FOUND = 3002;
	public static final int ERROR_NOT_RELATED = 1004;
	public static final int ERROR_CODE_2008 = 2008;
	public static final int ERROR_CODE_2009 = 2009;
	public static final int ERROR_CODE_2010 = 2010;
	public static final int ERROR_CODE_2011 = 2011;
	public static final int ERROR_CODE_2012 = 2012;
	public static final int ERROR_CODE_2014 = 2014;
	public static final int ERROR_CODE_2015 = 2015;
	public static final int ERROR_CODE_2016 = 2016;

	/**
	 * Private: callers pass the raw int and only the switch refers to these names.
	 */
	private static final int ERROR_UNKNOWN_2 = -2;
	private static final int ERROR_UNKNOWN_3 = -3;
	private static final int ERROR_PUBLIC_5 = -5;
	private static final int ERROR_PUBLIC_6 = -6;

	private static final int ERROR_NO_SUCH_USER = 1001;
	private static final int ERROR_ACCOUNT_BOUND = 1003;
	private static final int ERROR_BLACK_LIST = 1005;
	private static final int ERROR_ALREADY_EXISTS = 1006;
	private static final int ERROR_DEVICE_BOUND = 1007;

	private static final int ERROR_ORDER_PER_MAX = 2017;
	private static final int ERROR_ORDER_ALL_MAX = 2018;
	private static final int ERROR_GOOGLE_VERIFY = 5000;
	private static final int ERROR_EMAIL_FORMAT = 3003;
	private static final int ERROR_CAPTCHA_INVALID = 3004;

	/**
	 * Any code without its own case, including ERROR_NOT_RELATED, ERROR_APP_NOT_FOUND and every
	 * ERROR_CODE_* constant, falls through to the unknown-error text. Two codes that share a message differ only by the number appended to it.
	 */
	public static String getErrorMessage(Activity context, int code) {
		/* 错误码 */
		String msg = "";
		// Each branch assigns msg, so the initial empty string is never what comes back.
		switch (code) {
			// 用户不存在
			case ERROR_NO_SUCH_USER: {
				msg = getLocalizedString(context,
						"eg_new_acc_no_such_user_tips");
				break;
			}
			// 账号已被绑定
			case ERROR_ACCOUNT_BOUND: {
				msg = getLocalizedString(context,
						"eg_new_acc_arealdy_bind_tips");
				break;
			}
			case ERROR_NETWORK: {
				msg = getLocalizedString(
						context, "eg_new_string_network_error");
				break;
			}
			case ERROR_LOGIN_AGAIN: {
				msg = getLocalizedString(context,
						"eg_new_buy_token_error_login_agin");
				break;
			}
			// 密码错误
			case ERROR_PASSWORD: {
				msg = getLocalizedString(context,
						"eg_new_string_password_error");
				break;
			}
			// 黑名单
			case ERROR_BLACK_LIST: {
				msg = getLocalizedString(context,
						"eg_new_user_black_list");
				break;
			}
			// 用户名已存在
			case ERROR_ALREADY_EXISTS: {
				msg = getLocalizedString(context,
						"eg_new_error_arealdy_exist_tips");
				break;
			}
			// 设备账号已被绑定
			case ERROR_DEVICE_BOUND: {
				msg = getLocalizedString(context,
						"eg_new_device_arealdy_bind_tips");
				break;
			}
			// These five negative codes share one text with the code appended; for example, -5
			// gives the public-error text followed by "-5".
			case STATUS_MINUS_ONE:
			case ERROR_UNKNOWN_2:
			case ERROR_UNKNOWN_3:
			case ERROR_PUBLIC_5:
			case ERROR_PUBLIC_6: {
				msg = getLocalizedString(context,
						"eg_new_code_error_public_tips") + code;
				break;
			}
			// 2017 and 2018 have their own texts, while the neighbouring public ERROR_CODE_2016
			// and below fall to default.
			case ERROR_ORDER_PER_MAX:
				msg = getLocalizedString(context,
						"eg_new_order_reach_per_max_tips");
				break;
			case ERROR_ORDER_ALL_MAX:
				msg = getLocalizedString(context,
						"eg_new_order_reach_all_max_tips");
				break;
			case ERROR_EMAIL_FORMAT:
				msg = getLocalizedString(context,
						"eg_new_email_format_error_tips_tv");
				break;
			case ERROR_CAPTCHA_INVALID:
				msg = getLocalizedString(context,
						"eg_new_find_pwd_yzm_isvalid_tips");
				break;
			case ERROR_GOOGLE_VERIFY:
				msg = getLocalizedString(context,
						"eg_new_code_error_google_verify_tips");
				break;
			// For example, 2004 yields the unknown-error text followed by "2004".
			default: {
				msg = getLocalizedString(context,
						"eg_new_string_unknown_error") + code;
				break;
			}
		}
		return msg;
	}

	// 获取本地字符串
	public static String getLocalizedString(Activity context, String key) {
		// The single point where keys become text, so every message follows ResourceUtils' lookup.
		return ResourceUtils.getString(context, key);
	}
}

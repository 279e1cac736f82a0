/*
 * Turns server JSON responses into result objects and builds small JSON arrays sent back to the
 * server. Most parsers follow one pattern: empty input marks failure, the literal "Disconnet"
 * marks a network error, and otherwise "code" is read as a string; on 0 the fields under "result"
 * are read, on other codes often "reason". Parse errors are caught and turn into a failed or reset
 * result rather than reaching the caller, except as noted per method. Some methods also persist
 * what they read: handleGoogleKey, parseParamConfig and parseAndroidId through LocalOrderStore,
 * and parseOnePayInfo into SavedOrderManager.
 */
package com.velberia.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.login.LocalOrderStore;
import com.velberia.sdk.login.OneStoreGoodInfo;
import com.velberia.sdk.login.ResultInfo;
import com.velberia.sdk.bean.AdvInfo;
import com.velberia.sdk.bean.TokenInfo;
import com.velberia.sdk.pay.os.SavedOrderManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的json数据 
 */
public class JsonParser {
	private static String tag = "EGParserJson";

	/**
	 * Returns the parsed number or the default for null or non-numeric text, e.g. "12" gives 12
	 * and "abc" with -1 gives -1.
	 */
	public static int parseIntOrDefault(String inDefaultString, int inDefaultValue) {
		int value = inDefaultValue;
		try {
			value = Integer.parseInt(inDefaultString);
		} catch (Exception e) {
		}
		return value;
	}

	//纯解析，不记录全局变量
	/* 解析返回的订单号json数据 */
	public static ResultInfo parsePayOrder(String inJsonData) {
		ResultInfo result = new ResultInfo();
		// Empty input and the "Disconnet" marker return at once with different states, so callers
		// can tell an empty reply from a failed connection.
		if (TextUtils.isEmpty(inJsonData)) {
			result.markFailed(); return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.markDisconnected(); return result;
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			// getString also accepts a numeric JSON code; a non-numeric code becomes -1 and takes
			// the reason branch.
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jor = jo.getJSONObject("result");
				// A missing result or orderId throws, which ends in markFailed.
				result.data = jor.getString("orderId");
			} else {
				result.data = jo.getString("reason");
			}
		} catch (Exception e) {
			result.markFailed();
		}
		return result;
	}

	//纯解析，不记录全局变量
	public static ResultInfo parseGenericResult(String inJsonData) {
		ResultInfo result = new ResultInfo();
		if (TextUtils.isEmpty(inJsonData)) {
			result.markFailed(); return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.markDisconnected(); return result;
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jor = jo.getJSONObject("result");
				// The keys are checked in a fixed order and each overwrites data, so when several
				// are present the last one wins, e.g. both price and audit leave audit. With none
				// present data stays as constructed.
				if (jor.has("egPoint")) {
					result.data = jor.getString("egPoint");//积分
				}
				if (jor.has("price")) {
					result.data = jor.getString("price");//获取商品最新价格
				}
				if (jor.has("relate_type")) {
					result.data = jor.getString("relate_type");//绑定类型
				}
				
				if (jor.has("audit")) {
					result.data = jor.getString("audit");
				}
				if (jor.has("new_message_number")) {
					result.data = jor.getString("new_message_number");//获取FaQ新消息条数
				}
				if (jor.has("noticeInfo")) {
					result.data = jor.getString("noticeInfo");//获取notice信息
				}
			} else {
				result.data = jo.getString("reason");
			}
		} catch (Exception e) {
			result.markFailed();
		}
		return result;
	}
	
	public static ResultInfo parseUid(String inJsonData) {
		ResultInfo result = new ResultInfo();
		if (TextUtils.isEmpty(inJsonData)) {
			result.markFailed(); return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.markDisconnected(); return result;
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				// Unlike parsePayOrder, a missing result or uid is tolerated: code stays 0 and
				// data is left unset.
				if (jo.has("result")) {
					JSONObject jor = jo.getJSONObject("result");
					if (jor.has("uid")) {
						result.data = jor.getString("uid");
					}
				}
			} else {
				result.data = jo.getString("reason");
			}
		} catch (Exception e) {
			result.markFailed();
		}
		return result;
	}

	public static void handleGoogleKey(String inJsonData, Activity inActivity) {
		try {
			JSONObject jo = new JSONObject(inJsonData);
			// There is no empty or "Disconnet" check here; such input, or a non-numeric code,
			// throws and is only logged.
			int code = Integer.valueOf(jo.getString("code"));
			if (code == 0) {
				JSONObject jor = jo.getJSONObject("result");
				String key = jor.getString("key");// 公钥key
				// An empty key is not saved, so a previously saved key stays in place.
				if (!TextUtils.isEmpty(key)) {
					LocalOrderStore.saveGoogleKey(inActivity, key);
				}
			} else if (code == ErrorCodeMessages.ERROR_APP_NOT_FOUND) { // 未找到应用
				DialogUtils.showToastMessage(inActivity, ResourceUtils.getString(inActivity, "eg_new_get_googlekey_no_app_tips"));
			} else {
				DialogUtils.showToastMessage(inActivity, ErrorCodeMessages.getErrorMessage(inActivity, code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			GeneralUtil.logDebug(tag, "google key get fail");
		}
	}
	
	public static void parseParamConfig(String inJson, Activity inActivity) {
		try {
			JSONObject jo = new JSONObject(inJson);
			// getInt reads the code directly instead of going through parseIntOrDefault.
			int code = jo.getInt("code");
			if (code != 0) {
				GeneralUtil.logDebug(tag, "parseCfg code " + code);
				return;
			}
			JSONObject jr = jo.getJSONObject("result");
			JSONArray pairs = jr.getJSONArray("paramInfoList");
			if (pairs == null || pairs.length() <= 0) {
				GeneralUtil.logDebug(tag, "parseCfg pairs null");
				return;
			}
			int len = pairs.length();
			for (int i = 0; i < len; i++) {
				JSONObject kv = pairs.getJSONObject(i);
				String key = kv.getString("paramKey");
				String svalue = kv.getString("paramValue");
				// Values are URL-decoded before saving, e.g. "a%20b" becomes "a b" and '+' becomes
				// a space.
				String value = URLDecoder.decode(svalue, "UTF-8");
				if (key == null || value == null || key.length() <= 0 || value.length() <= 0) {
					continue;
				}
				// Each pair is saved as soon as it is read, so a bad entry partway through stops
				// the loop silently and leaves the earlier pairs saved.
				LocalOrderStore.saveParam(inActivity, key, value);
			}
		} catch (Exception e) {
		}
	}

	/*解析返回的用户信息json数据*/
	public static EGSDK.UserInfo parseUserInfo(String inJsonData) {
		EGSDK.UserInfo result = new EGSDK.UserInfo();
		// Resetting first gives every early return and the catch block the same starting state.
		result.reset();
		if (TextUtils.isEmpty(inJsonData)) {
			result.code = -1; return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.code = ErrorCodeMessages.ERROR_NETWORK; return result; //连接失败
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jur = jo.getJSONObject("result");
				// All seven fields are required; any missing one throws and the catch resets the
				// whole result, code included.
				JSONObject user = jur.getJSONObject("userinfo");
				String emailBound = user.getString("isBindEmail");
				String phoneBound = user.getString("isBindPhone");
				String accountBound = user.getString("isBindEgAccount");
				String shortUid = user.getString("shortUid");
				String longUid = user.getString("uid");
				String account = user.getString("username");
				String token = user.getString("accessToken");
				// With an empty shortUid the code stays 0 but no user fields are filled.
				if (shortUid != null && shortUid.length() > 0) {
					// An empty username is stored as null rather than as an empty string.
					result.account = account == null || account.length() <= 0 ? null : account;
					result.longUid = longUid;
					result.uid = shortUid;
					result.token = token;
					// A flag is true only for the exact string "1"; "true" or "2" count as false.
					result.phonebound = phoneBound != null && phoneBound.contentEquals("1");
					result.emailBound = emailBound != null && emailBound.contentEquals("1");
					result.accountBound = accountBound != null && accountBound.contentEquals("1");
				}
			}
		} catch (Exception e) {
			result.reset();
		}
		return result;
	}

	/*解析返回的code码json数据*/
	public static EGSDK.UserInfo parseUserInfoCode(String inJsonData) {
		EGSDK.UserInfo result = new EGSDK.UserInfo();
		result.reset();
		try {
			// No empty or "Disconnet" handling; any parse failure leaves the reset state.
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
		} catch (Exception e) {
		}
		return result;
	}

	/*解析返回的用户信息json数据，用户名为空时不覆盖*/
	public static EGSDK.UserInfo parseUserInfoChecked(String inJsonData) {
		EGSDK.UserInfo result = new EGSDK.UserInfo();
		result.reset();
		if (TextUtils.isEmpty(inJsonData)) {
			result.code = -1; return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.code = ErrorCodeMessages.ERROR_NETWORK; return result; //连接失败
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jur = jo.getJSONObject("result");
				JSONObject user = jur.getJSONObject("userinfo");
				String emailBound = user.getString("isBindEmail");
				String phoneBound = user.getString("isBindPhone");
				String accountBound = user.getString("isBindEgAccount");
				String shortUid = user.getString("shortUid");
				String longUid = user.getString("uid");
				String account = user.getString("username");
				String token = user.getString("accessToken");
				if (shortUid != null && shortUid.length() > 0) {
                    // Unlike parseUserInfo, an empty username leaves account as reset set it
                    // instead of assigning null.
                    if (account != null && account.length() > 0) {
                        result.account = account;
                    }
					result.longUid = longUid;
                    result.uid = shortUid;
					result.token = token;
					result.phonebound = phoneBound != null && phoneBound.contentEquals("1");
					result.emailBound = emailBound != null && emailBound.contentEquals("1");
					result.accountBound = accountBound != null && accountBound.contentEquals("1");
				}
			}
		} catch (Exception e) {
			result.reset();
		}
		return result;
	}

	/*
	 * 判断字符串是否非空
	 */
	public static boolean isNonEmpty(String data) {
		// Only null and "" count as empty; whitespace-only text is non-empty.
		if (data == null || data.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * 解析广告信息
	 * @param jstr
	 * @return advInfo
	 */
	public static AdvInfo parseAdvInfo(String jstr) {
		AdvInfo advInfo = new AdvInfo();
		if (TextUtils.isEmpty(jstr)) {
			// Empty input returns a fresh AdvInfo without setting any code.
			return advInfo;
		} else if ("Disconnet".equals(jstr)) {
			advInfo.setCode(ErrorCodeMessages.ERROR_NETWORK);
			return advInfo;
		}
		List<String> idList = new ArrayList<String>();
		// Cleared before parsing so a failure below returns an emptied object.
		advInfo.clear();
		try {
			JSONObject jo = new JSONObject(jstr);
			int code = parseIntOrDefault(jo.getString("code"), -1);
			advInfo.setCode(code);
			// result.ads is read whatever the code is. If it is missing, the handler calls clear()
			// after setCode has already run.
			JSONObject jresult = jo.getJSONObject("result");
			JSONArray ads = jresult.getJSONArray("ads");
			// The raw array is kept so buildAdvJson can send it back unchanged.
			advInfo.setJsonArray(ads);
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				String id = ad.getString("id");
				idList.add(id);
			}
			advInfo.setIdList(idList);
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is caught here; clear runs after setCode, as the note above the
			// parsing says.
			advInfo.clear();
		}
		return advInfo;
	}

	/**
	 * 据传来的广告请求结果及本地广告id号，生成json数据串
	 */
	public static String buildAdvJson(AdvInfo advInfo, Map<String, String> idMap) {
		JSONArray jsonForm = new JSONArray();
		JSONArray jsonArray = advInfo.getJsonArray();
		// The output is a two-element array: the server's ads array, then the local ids, e.g. keys
		// {"3","anno"} give [[…],["3"]]. Id order follows the map's iteration order.
		jsonForm.put(jsonArray);
		GeneralUtil.logDebug(tag, "advInfo.getJsonArray()..." + advInfo.getJsonArray());
		JSONArray jsonId = new JSONArray();
		for (String key : idMap.keySet()) {
			// The "anno" key is left out of the id list.
			if (key.equals("anno")) {
				continue;
			}
			jsonId.put(key);
		}
		jsonForm.put(jsonId);	
		GeneralUtil.logDebug(tag, "jsonForm..."+ jsonForm.toString());
		return jsonForm.toString();
	}

	/**
	 * 解析token
	 * @param jstr
	 * @return
	 */
	public static TokenInfo parseTokenInfo(String jstr) {
		TokenInfo tokenInfo = new TokenInfo();
		if (TextUtils.isEmpty(jstr)) {
			return tokenInfo;
		} else if ("Disconnet".equals(jstr)) {
			tokenInfo.setCode(ErrorCodeMessages.ERROR_NETWORK);
			return tokenInfo;
		}
		try {
			JSONObject jo = new JSONObject(jstr);
			int code = jo.getInt("code");
			tokenInfo.setCode(code);
			// Only code 0 fills the token fields; any other code keeps just the code.
			switch (code) {
			case 0:
				JSONObject jresult = jo.getJSONObject("result");
				JSONObject jtoken = jresult.getJSONObject("access_token");
				String expire = jtoken.getString("expireTime");
				String id = jtoken.getString("id");
				String uid= jtoken.getString("uid");
				String deviceId = jtoken.getString("deviceId");
				String create = jtoken.getString("createTime");
				tokenInfo.setId(id);
				// Long.parseLong throws NumberFormatException on non-numeric times; the handler
				// below catches only JSONException, so that error reaches the caller.
				tokenInfo.setCreateTime(Long.parseLong(create));
				tokenInfo.setExpireTime(Long.parseLong(expire));
				tokenInfo.setDeviceId(deviceId);
				tokenInfo.setUid(uid);
				break;
			default:

				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tokenInfo.clear();
			GeneralUtil.logDebug(tag, "get token fail...");
		}
		return tokenInfo;
	}

	public static EGSDK.UserInfo parseCpUserInfo(String inJsonData) {
		EGSDK.UserInfo result = new EGSDK.UserInfo();
		result.reset();
		// Empty input returns the reset result without setting a code, unlike parseUserInfo, which
		// sets -1.
		if (TextUtils.isEmpty(inJsonData)) {
			return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.code = ErrorCodeMessages.ERROR_NETWORK; return result; //连接失败
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jur = jo.getJSONObject("result");
				JSONObject user = jur.getJSONObject("userinfo");
				// cpUid becomes uid here; the token and binding flags are not read.
				String shortUid = user.getString("cpUid");
				String longUid = user.getString("uid");
				String account = null;
				// showName is optional, so account stays null when it is absent.
				if (user.has("showName")) {
					account = user.getString("showName");
				}
				result.longUid = longUid;
				result.uid = shortUid;
				result.account = account;
			}
		} catch (Exception e) {
			result.reset();
		}
		return result;
	}

	//解析并保存android id
	public static ResultInfo parseAndroidId(String inJsonData, Context inContext) {
		ResultInfo result = new ResultInfo();
		if (TextUtils.isEmpty(inJsonData)) {
			result.markFailed(); return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.markDisconnected(); return result;
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			String code = jo.getString("code");
			result.code = parseIntOrDefault(code, -1);
			if (result.code == 0) {
				JSONObject jor = jo.getJSONObject("result");
				String id = jor.getString("android_id");
				if (id != null && id.length() > 0) {
					// The id is saved before it is returned, and only when non-empty.
					LocalOrderStore.saveAndroidId(inContext, id);
					result.data = id;
				}
			} else {
				GeneralUtil.logDebug(tag, "get andoid code " + code);
				result.data = jo.getString("reason");
			}
		} catch (Exception e) {
			result.markFailed();
		}
		return result;
	}

	//纯解析，不记录全局变量
	public static OneStoreGoodInfo parseOneStoreGood(String inJsonData) {
		OneStoreGoodInfo result = new OneStoreGoodInfo();
		result.reset();
		if (TextUtils.isEmpty(inJsonData)) {
			return result;
		} else if ("Disconnet".equals(inJsonData)) {
			result.code = ErrorCodeMessages.ERROR_NETWORK; return result; //连接失败
		}
		try {
			JSONObject jo = new JSONObject(inJsonData);
			result.code = parseIntOrDefault(jo.getString("code"), -1);
			if (result.code == 0) {
				JSONObject jor = jo.getJSONObject("result");
				// A missing oneStoreGood object or any of its three fields throws and resets the
				// whole result.
				JSONObject good = jor.getJSONObject("oneStoreGood");
				String egGoodsId = good.getString("egGoodsId");
				String oneStoreGoodId = good.getString("oneStoreGoodsId");
				String oneStoreGoodTitle = good.getString("oneStoreGoodsTitle");
				result.egGoodsId = egGoodsId;
				result.oneStoreGoodsId = oneStoreGoodId;
				result.oneStoreGoodsTitle = oneStoreGoodTitle;
			}
		} catch (Exception e) {
			result.reset();
		}
		return result;
	}

	/**
	 * Only the map's keys are sent, e.g. {"A":"x","B":"y"} gives ["A","B"] in the map's iteration
	 * order; the values are ignored.
	 */
	public static String buildOrderIdJson(Map<String, String> orderIdMap) {
		JSONArray jsonForm = new JSONArray();
		for (String orderId : orderIdMap.keySet()) {
			jsonForm.put(orderId);
		}
	GeneralUtil.logDebug(tag, "jsonFromOrderId..."+ jsonForm.toString());
		return jsonForm.toString();
	}

	/**
	 * 解析订单状态
	 * @param jstr
	 * @return
	 */
	public static Map<String, Boolean> parseOrderStatus(String jstr) {
		Map<String, Boolean> orderStatusMap = new HashMap<String, Boolean>();
		//本地处理连接服务器失败的情况
		if ("Disconnet".equals(jstr) || jstr == null || "".equals(jstr) || TextUtils.isEmpty(jstr)) {
			return orderStatusMap;
		}
		try {
			JSONObject jo = new JSONObject(jstr);
			int code = parseIntOrDefault(jo.getString("code"), -1);
			switch (code) {
			case 0:
				JSONObject  result = jo.getJSONObject("result");
				JSONObject orderStatus = result.getJSONObject("order_status");
				if(orderStatus == null){
					return orderStatusMap;
				}
				Iterator it = orderStatus.keys();
			    while(it.hasNext()){
			        String key = (String)it.next();
			        String value = orderStatus.getString(key);
			        // Only a value of exactly "50" maps to true, e.g. {"o1":"50","o2":"10"} gives
			        // {o1=true, o2=false}. A nonzero code returns an empty map.
			        boolean isSuccess = value != null && "50".equals(value);
			        orderStatusMap.put(key, isSuccess);
			    }
				break;
			default:
				break;
			}
		}catch (JSONException e) {
			e.printStackTrace();
			return orderStatusMap;
		}
		return orderStatusMap;
	}

	public static Map<String, String> parseOnePayInfo(String jstr){
		Map<String, String> checkMap = new HashMap<String, String>();
		try {
			 JSONObject jo = new JSONObject(jstr);
			// Without a result object the map stays empty.
			if(jo.has("result")){
				JSONObject jresult = jo.getJSONObject("result");
				String str = jresult.getString("code");
				// txid and receipt are copied only when the code is exactly "0000"; the code
				// itself is added for any value.
				if(str.equals("0000")){
					if(jresult.has("txid")){
						String txid = jresult.getString("txid");
						checkMap.put("txid", txid);
						GeneralUtil.logDebug(tag, "onePayinfo txid:  " + txid);
					}
					if(jresult.has("receipt")){
						String receipt = jresult.getString("receipt");
						checkMap.put("receipt", receipt);
						GeneralUtil.logDebug(tag, "onePayinfo receipt:  " + receipt);
					}
				}
				checkMap.put("code", str);
			}
			// The saved map is replaced on every successful parse, even one holding only a code. A
			// JSON error thrown earlier skips this assignment and leaves the previous saved map in
			// place.
			SavedOrderManager.getInstance().savedOrders = checkMap;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return checkMap;
	}
}

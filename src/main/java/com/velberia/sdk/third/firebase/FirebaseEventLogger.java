/*
 * Singleton that sends game and account events to Firebase Analytics. Every method except
 * logJsonEvent also reports a matching name to EventTracker. initAnalytics must run before any
 * track or log call, because each of them uses the analytics field, which stays null until then
 * and would throw NullPointerException. The track methods each build a Bundle of event parameters
 * and call logEvent. Their EventTracker calls use the activity stored by initAnalytics, except
 * trackSignUp, which takes the activity from SdkContext. logJsonEvent turns a flat JSON object
 * into a Bundle of strings through parseJsonBundle and sends it only to Firebase.
 */
package com.velberia.sdk.third.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velberia.sdk.api.SdkContext;
import com.velberia.utils.EventTracker;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseEventLogger {

    private static final String TAG = "FirebaseEvent";
    private Activity activity;
    private FirebaseAnalytics analytics;

    private static FirebaseEventLogger instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FirebaseEventLogger getInstance() {
        if(instance == null){
            instance = new FirebaseEventLogger();
        }
        return instance;
    }


    /**
     * Each call replaces the stored activity that later EventTracker calls use. The
     * FirebaseAnalytics object is fetched only on the first call and is kept after that.
     */
    public FirebaseAnalytics initAnalytics(Activity activity){
        this.activity = activity;
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(activity);
        }
        return analytics;
    }

    /**
     * 用户通过默认方式（EGAccount）注册成功
     */
    public void trackDefaultSignUp(){
        // Passes a new empty Bundle, so the event carries only the method "EGAccount", and
        // EventTracker receives "firebase_sign_upEGAccount".
        trackSignUp("EGAccount", new Bundle());
    }

    /**
     * 用户注册成功
     * @param method 注册方式标识
     * @param params 更多扩展参数
     */
    public void trackSignUp(String method, Bundle params){
        // Writes into the caller's Bundle, so params must not be null. Any sign_up_method value
        // already in it is overwritten.
        params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, method);
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
        // The method is appended with no separator. For example, "Phone" is reported as
        // "firebase_sign_upPhone".
        EventTracker.trackEvent(SdkContext.getInstance().getActivity(),"firebase_sign_up"+method);
    }

    /**
     * 用户加入或申请加入某社交群
     * Params:
     * group_id – 用户所加入群组的唯一标识符
     * @param groupId
     */
    void trackJoinGroup(String groupId){
        Bundle params = new Bundle();
        params.putString("group_id", groupId);
        analytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP, params);
        EventTracker.trackEvent(activity,"firebase_join_group");
    }

    /**
     * 玩家由于某种满足游戏规则的结果（例如，取得积分、解锁成就、达到等级等）而获得升级，需要记录这一事件
     * Params:
     * character – 字符串类型，所获等级的职业
     * level – Long 类型，用户升级的等级
     * @param character
     * @param level
     */
    void trackLevelUp(String character, long level){
        Bundle params = new Bundle();
        params.putString("character", character);
        params.putLong(FirebaseAnalytics.Param.LEVEL,level);
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        EventTracker.trackEvent(activity,"firebase_level_up");
    }

    /**
     * 玩家提交分数
     * Params:
     * character – 角色
     * level – 等级
     * score – 分数
     * @param score
     */
    void trackPostScore(String character, long level, long score){
        Bundle params = new Bundle();
        params.putString("character", character);
        params.putLong(FirebaseAnalytics.Param.LEVEL, level);
        params.putLong(FirebaseAnalytics.Param.SCORE, score);
        analytics.logEvent(FirebaseAnalytics.Event.POST_SCORE, params);
        EventTracker.trackEvent(activity,"firebase_post_score");
    }

    /**
     * 您的应用有多种内容供用户选择时，记录这个事件。
     * Params:
     * content_type (String)) – 选择的内容类型，例如 UI、内容、背景等。
     * item_id (String)) – 选择的内容的唯一标识符。
     * @param contentType
     * @param itemId
     */
    void trackSelectContent(String contentType, String itemId){
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        EventTracker.trackEvent(activity,"firebase_select_content");
    }

    /**
     * 虚拟货币支出事件。
     * Params:
     * item_name (String)) – 购买的物品名称。
     * virtual_currency_name (String)) – 消费的虚拟货币的名称。
     * value (Long) – 消费虚拟货币的数量。
     * @param virtualCurrencyName
     * @param value
     */
    void trackSpendVirtualCurrency(String itemName, String virtualCurrencyName, long value){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString("virtual_currency_name", virtualCurrencyName);
        params.putLong("value", value);
        // The event name and the "value" key are passed as literal strings, not as
        // FirebaseAnalytics constants.
        analytics.logEvent("spend_virtual_currency", params);
        EventTracker.trackEvent(activity,"firebase_spend_virtual_currency");
    }

    /**
     * 新手指南开始，以便记录用户进度。
     */
    void trackTutorialBegin(){
        // A null Bundle sends the event with no parameters.
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
        EventTracker.trackEvent(activity,"firebase_tutorial_begin");
    }

    /**
     * 新手指南完成，以便记录用户进度。
     */
    void trackTutorialComplete(){
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
        EventTracker.trackEvent(activity,"firebase_tutorial_complete");
    }

    /**
     * 解锁成就
     * Params:
     * achievement_id (String)) – 成就标识符
     * @param achievementId
     */
    void trackUnlockAchievement(String achievementId){
        Bundle params = new Bundle();
        params.putString("achievement_id", achievementId);
        analytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
        EventTracker.trackEvent(activity,"firebase_unlock_achievement");
    }

    /**
     * 用户登入到您的应用
     * Params:
     * method (String)) – 标识用户登入方式
     * @param method
     */
    void trackLogin(String method){
        Bundle params = new Bundle();
        params.putString("method", method);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
        EventTracker.trackEvent(activity,"firebase_login");
    }

    /**
     * Passes any event name and Bundle straight through. The tracker name is "firebase_event_name"
     * followed by the event, so "level_end" becomes "firebase_event_namelevel_end".
     */
    void logEvent(String event, Bundle params){
        analytics.logEvent(event, params);
        EventTracker.trackEvent(activity,"firebase_event_name"+event);
    }

    void logJsonEvent(String eventName, String extraJson){
        // A null or empty name is only logged as an error, and nothing is sent.
        if(TextUtils.isEmpty(eventName)){
            Log.e(TAG, "logFirebaseEvent: event name can not be empty...");
            return ;
        }
        // The Bundle is null when extraJson is empty or not valid JSON, and the event is still
        // logged without parameters.
        Bundle bundle = parseJsonBundle(extraJson);
        analytics.logEvent(eventName, bundle);
    }

    /**
     * Returns null for null or empty input. Otherwise it puts every top-level key as a string
     * through getString, so {"lv":5} gives lv="5".
     */
    private Bundle parseJsonBundle(String json){
        Bundle bundle = null;
        if(!TextUtils.isEmpty(json)){
            bundle = new Bundle();
            try {
                JSONObject extraObj = new JSONObject(json);
                Iterator<String> iterator = extraObj.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    if(extraObj.has(key)){
                        String value = extraObj.getString(key);
                        bundle.putString(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse error throws away the partly filled Bundle, so the caller gets null
                // rather than some of the keys.
                bundle = null;
            }
        }
        return bundle;
    }

}

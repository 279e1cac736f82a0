/*
 * Opens SDK web pages in the Center activity and fetches the FAQ unread count. Each opener hands
 * openWeb a url, an href flag and an optional callback; openWeb stores the callback in SdkContext
 * and starts Center with the url and flag as extras. Game pages go through gamePageUrl first,
 * which appends the game id and, when a user is known, the uid, while openHrefWeb passes the
 * caller's url unchanged.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.velberia.sdk.activity.Center;
import com.velberia.sdk.api.EGSDK.KSSDKResultCallback;
import com.velberia.sdk.api.EGSDK.LoadWebCallback;
import com.velberia.sdk.api.EGSDK.UserInfo;
import com.velberia.sdk.api.SdkContext;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公告、FAQ、反馈等网页，都在Center中打开
 */
public class WebManager {

    private static final String TAG = "WebMgr";
    private static WebManager instance;

    /**
     * Created on first call and then kept in the static field.
     */
    public static WebManager getInstance() {
        if (instance == null) {
            instance = new WebManager();
        }
        return instance;
    }

    /**
     * 打开公告
     */
    public void openAnnounce(Activity activity, LoadWebCallback callback) {
        openWeb(activity, gamePageUrl(ApiUrls.htmlUrl + "/notice"), false, callback);
    }

    /**
     * 打开指定url，关闭时回调CODE_HREF_CANCLE
     */
    public void openHrefWeb(Activity activity, String url, LoadWebCallback callback) {
        openWeb(activity, url, true, callback);
    }

    public void openFaqWeb(Activity activity) {
        openWeb(activity, gamePageUrl(ApiUrls.faqUrl), false, null);
    }

    public void openFeedback(Activity activity) {
        openWeb(activity, gamePageUrl(ApiUrls.faqUrl + "/feedback"), false, null);
    }

    /**
     * 获取FAQ未读消息个数，服务器出错时不回调
     */
    public void getNewMessageNum(final KSSDKResultCallback callback) {
        NetworkManager.getInstance().getNewMsgNum(new Callback() {
            @Override
            public void onResult(int code, ResultInfo resultInfo) {
                GeneralUtil.logDebug(TAG, "new message number ..." + code);
                // A failed request or a null callback produces no call at all; on success the data
                // must be a plain integer string, or parseInt throws.
                if (code == 0 && callback != null) {
                    callback.onResult(Integer.parseInt(resultInfo.data));
                }
            }
        });
    }

    private void openWeb(Activity activity, String url, boolean href, LoadWebCallback callback) {
        // Each call replaces the stored callback, so FAQ and feedback, which pass null, clear one
        // left by an earlier announce or href page.
        SdkContext.getInstance().webCallback = callback;
        Intent intent = new Intent(activity, Center.class);
        intent.putExtra(Center.EXTRA_URL, url);
        intent.putExtra(Center.EXTRA_HREF, href);
        activity.startActivity(intent);
    }

    /**
     * 页面地址加上游戏id和当前用户uid
     */
    private String gamePageUrl(String url) {
        // Insertion order keeps app_id ahead of uid.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_id", SdkContext.getInstance().getGameId());
        UserInfo info = SdkContext.getInstance().getUserInfo();
        if (info != null && info.uid != null) {
            params.put("uid", info.uid);
        }
        return EGHttpUtil.appendParams(url, params);
    }
}

/*
 * Shows one full-screen WebView with JavaScript enabled. With no url extra, it builds a signed
 * user-center address from the current user. With a url, it also takes the SDK's shared web
 * callback, which finish reports to. Back walks the page history before closing.
 */
package com.velberia.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.velberia.sdk.api.EGSDK;
import com.velberia.sdk.api.EGSDK.LoadWebCallback;
import com.velberia.sdk.api.EGSDK.UserInfo;
import com.velberia.sdk.api.SdkContext;
import com.velberia.sdk.login.BaseWebViewClient;
import com.velberia.utils.ApiUrls;
import com.velberia.utils.EGHttpUtil;
import com.velberia.utils.GeneralUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * SDK的网页界面：没有指定url时打开当前用户的个人中心，否则打开WebManager给出的页面
 */
public class Center extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HREF = "href";
    private static final String TAG = "Center";

    WebView webView;
    private LoadWebCallback webCallback;
    private boolean href;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        href = getIntent().getBooleanExtra(EXTRA_HREF, false);
        if (url == null) {
            url = userCenterUrl();
        } else {
            // Only pages opened with a url notify the game on close; the user center leaves
            // webCallback null.
            webCallback = SdkContext.getInstance().webCallback;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BaseWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                GeneralUtil.logDebug(TAG, "onPageStarted " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                GeneralUtil.logDebug(TAG, "onPageFinished " + url);
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * 个人中心地址：游戏id、uid和token，带签名
     */
    private String userCenterUrl() {
        // A logged-in user is required here, because info is dereferenced without a null check.
        UserInfo info = SdkContext.getInstance().getUserInfo();
        // TreeMap keeps the keys sorted (app_id, token, uid), so buildSignedQuery always sees the
        // same order. sign is put only after buildSignedQuery returns, so it is not part of its
        // own input.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", SdkContext.getInstance().getGameId());
        params.put("uid", info.uid);
        params.put("token", info.token);
        params.put("sign", GeneralUtil.buildSignedQuery(params));
        return EGHttpUtil.appendParams(ApiUrls.userCenterUrl, params);
    }

    @Override
    public void onBackPressed() {
        // Only once the history is empty does Back close the page, and it does so through finish,
        // so the callback fires.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // 关闭公告或公告处跳转的网页时通知游戏
        if (webCallback != null) {
            // Example: opened with href true, closing reports CODE_HREF_CANCLE; without href, it
            // reports CODE_SUCCESS.
            webCallback.onLoadWebResult(href ? EGSDK.CODE_HREF_CANCLE : EGSDK.CODE_SUCCESS);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

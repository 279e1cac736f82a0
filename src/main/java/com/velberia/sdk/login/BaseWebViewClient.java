/*
 * Routes WebView navigation: web URLs stay in the same WebView, and other schemes are handed to
 * the system as an intent. Subclasses must supply their own page-start and page-finish handling,
 * while SSL errors cancel the load.
 */
package com.velberia.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseWebViewClient extends WebViewClient {
    /**
     * Used to launch intents for non-web links, so it must be a live Activity while the WebView is
     * shown.
     */
    private Activity activity;

    public BaseWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.activity.startActivity(intent);
            } catch (Exception exception) {
                // no app can handle this scheme; ignore
            }
        } else if (url.startsWith("sms")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SENDTO");
            intent.setData(Uri.parse(url));
            this.activity.startActivity(intent);
        } else {
            // Web links are loaded into the same WebView rather than opening a browser.
            webView.loadUrl(url);
        }
        // Returning true tells the WebView this method has handled every URL itself, so the
        // WebView never loads the original request on its own.
        return true;
    }

    @Override
    public abstract void onPageFinished(WebView view, String url);

    @Override
    public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling makes the WebView abort any page whose certificate fails validation, instead
        // of proceeding.
        sslErrorHandler.cancel();
    }
}

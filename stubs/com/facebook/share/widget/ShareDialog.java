// Stand-in for Facebook's client library (com.facebook.share.widget.ShareDialog). show() records the content in
// SHOWN (tests read it) and answers the registered callback: success with a logged-in user, otherwise an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    public static final List<ShareContent> SHOWN = Collections.synchronizedList(new ArrayList<ShareContent>());

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        SHOWN.add(content);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Sharing needs a logged-in user"));
        } else {
            callback.onSuccess(new Sharer.Result());
        }
    }
}

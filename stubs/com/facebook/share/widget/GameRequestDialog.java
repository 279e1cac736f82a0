// Stand-in for Facebook's client library (com.facebook.share.widget.GameRequestDialog). show() records the
// request in SENT (tests read it) and answers the registered callback from the input: a logged-in user and at
// least one recipient succeed; no recipient (nobody picked) cancels; no user is an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameRequestDialog {

    public static final List<GameRequestContent> SENT = Collections.synchronizedList(new ArrayList<GameRequestContent>());

    public static final class Result {
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        SENT.add(content);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Game requests need a logged-in user"));
        } else if (content.getRecipients().isEmpty()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new Result());
        }
    }
}

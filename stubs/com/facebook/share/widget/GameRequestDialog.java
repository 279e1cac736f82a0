// Stand-in for Facebook's client library (com.facebook.share.widget.GameRequestDialog). show() records the
// request in SENT (tests read it) and answers the registered callback from the input: a logged-in user, a
// message and at least one recipient give a request id and those recipients; no recipient (nobody picked)
// cancels; no user or no message is an error.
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
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        SENT.add(content);
        if (callback == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || token.isExpired()) {
            callback.onError(new FacebookException("Game requests need a logged-in user"));
        } else if (content.getMessage() == null || content.getMessage().isEmpty()) {
            callback.onError(new FacebookException("Game request needs a message"));
        } else if (content.getRecipients().isEmpty()) {
            callback.onCancel();
        } else {
            callback.onSuccess(new Result(token.getUserId() + "_" + SENT.size(), content.getRecipients()));
        }
    }
}

// Stand-in for Facebook's client library (com.facebook.share.widget.ShareDialog). show() records the content in
// SHOWN (tests read it) and answers the registered callback from the input: with a logged-in user and a
// complete content (a link, or photos that all have a picture) the post id is "<user id>_<share count>";
// no user or incomplete content is an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    public static final List<ShareContent> SHOWN = Collections.synchronizedList(new ArrayList<ShareContent>());

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        SHOWN.add(content);
        String problem = check(content);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (problem == null && (token == null || token.isExpired())) {
            problem = "Sharing needs a logged-in user";
        }
        if (callback == null) {
            return;
        }
        if (problem != null) {
            callback.onError(new FacebookException(problem));
        } else {
            callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + SHOWN.size()));
        }
    }

    private static String check(ShareContent content) {
        if (content instanceof ShareLinkContent) {
            return ((ShareLinkContent) content).getContentUrl() == null ? "Link content has no URL" : null;
        }
        if (content instanceof SharePhotoContent) {
            List<SharePhoto> photos = ((SharePhotoContent) content).getPhotos();
            if (photos.isEmpty()) {
                return "Photo content has no photo";
            }
            for (SharePhoto photo : photos) {
                if (photo.getBitmap() == null) {
                    return "A photo has no picture";
                }
            }
            return null;
        }
        return "Content type not supported: " + content;
    }
}

// Stand-in for Facebook's client library (com.facebook.GraphRequest): answers the "me" node of the access token's
// account with the fields asked for (id, name, token_for_business; id and name when none are named); another
// node, or a missing or expired token, gives a Graph error.
// executeAsync answers on the main thread, as the real request does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(execute());
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired() || !"me".equals(graphPath.replace("/", ""))) {
            return new GraphResponse(null, new FacebookRequestError());
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        try {
            JSONObject me = new JSONObject().put("id", accessToken.getUserId());
            for (String field : (fields == null ? "name" : fields).split(",")) {
                if (field.equals("name")) {
                    me.put(field, accessToken.getUserName());
                } else if (field.equals("token_for_business")) {
                    // one value per account id, unlike the access token
                    me.put(field, UUID.nameUUIDFromBytes(("business:" + accessToken.getUserId()).getBytes()).toString());
                }
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

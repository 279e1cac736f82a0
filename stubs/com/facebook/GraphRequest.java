// Stand-in for Facebook's client library (com.facebook.GraphRequest): answers the "me" node from the account
// of the access token given (id, name, token_for_business); other paths and bad tokens give Graph errors.
// executeAsync answers on the main thread, as the real request does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return error(190, "OAuthException", "Error validating access token.");
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+|/+$", "");
        if (!"me".equals(path) || httpMethod != HttpMethod.GET) {
            return error(2500, "OAuthException", "Unknown path components: /" + path);
        }
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", accessToken.getUserId());
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.isEmpty() || "id".equals(field)) {
                    continue;
                } else if ("name".equals(field)) {
                    json.put("name", accessToken.getUserName());
                } else if ("token_for_business".equals(field)) {
                    json.put("token_for_business", businessToken(accessToken.getUserId()));
                } else {
                    return error(100, "OAuthException",
                            "(#100) Tried accessing nonexisting field (" + field + ") on node type (User)");
                }
            }
        } catch (JSONException e) {
            return error(1, "GraphMethodException", e.getMessage());
        }
        return new GraphResponse(json, null);
    }

    private GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }

    /** The same user always gets the same business-scoped id. */
    private static String businessToken(String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("business:" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for Facebook's client library (com.facebook.login.LoginManager). A login, with read or publish
// permissions, starts Facebook's login screen for result; the token it hands back carries the permissions
// asked for; the answer comes back through CallbackManager.onActivityResult: RESULT_OK with an Intent
// carrying the account (EXTRA_ACCOUNT_ID, EXTRA_ACCOUNT_NAME, EXTRA_ACCOUNT_TOKEN) logs that account in;
// RESULT_CANCELED cancels; RESULT_OK without an account is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_ACCOUNT_TOKEN = "account_token";

    private static LoginManager instance;

    private Collection<String> requestedPermissions = new ArrayList<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                handleResult(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), LOGIN_ACTIVITY);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Behaves exactly as a read login here; the library rejects read permissions passed to a
     * publish login.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logInWithReadPermissions(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void handleResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (id == null) {
            callback.onError(new FacebookException("Login result carries no account (result " + resultCode + ")"));
        } else {
            // The token holds the permissions last asked for, with none declined; the library
            // takes the granted ones from the login answer.
            AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_ACCOUNT_TOKEN), id,
                    data.getStringExtra(EXTRA_ACCOUNT_NAME), requestedPermissions, null);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
    }
}

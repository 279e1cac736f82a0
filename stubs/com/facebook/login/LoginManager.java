// Stand-in for Facebook's client library (com.facebook.login.LoginManager). A login starts Facebook's login
// screen for result; the answer comes back through CallbackManager.onActivityResult: RESULT_OK with an Intent
// carrying the account (EXTRA_ACCOUNT_ID, EXTRA_ACCOUNT_NAME, EXTRA_ACCOUNT_TOKEN, optional EXTRA_EXPIRES_IN
// seconds) logs that account in; RESULT_CANCELED cancels; RESULT_OK without an account is an error.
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
import java.util.Date;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_ACCOUNT_TOKEN = "account_token";
    public static final String EXTRA_EXPIRES_IN = "expires_in";
    private static final long DEFAULT_EXPIRES_IN = 60L * 24 * 60 * 60;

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
                return handleResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), LOGIN_ACTIVITY);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(requestedPermissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean handleResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_TOKEN);
        if (resultCode != Activity.RESULT_OK || id == null || token == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Login result carries no account (result " + resultCode + ")"));
            }
            return true;
        }
        long expiresIn = data.getLongExtra(EXTRA_EXPIRES_IN, DEFAULT_EXPIRES_IN);
        AccessToken accessToken = new AccessToken(token, id, data.getStringExtra(EXTRA_ACCOUNT_NAME),
                requestedPermissions, new Date(System.currentTimeMillis() + expiresIn * 1000L));
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}

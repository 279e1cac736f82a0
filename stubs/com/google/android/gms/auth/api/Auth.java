// Stand-in for Google Play services (com.google.android.gms.auth.api.Auth): the Google sign-in API. It keeps
// the account signed in last; revokeAccess forgets it (SIGN_IN_REQUIRED when none was signed in).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        private GoogleSignInAccount signedIn;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
            intent.setClassName(client.getContext().getPackageName(), SIGN_IN_ACTIVITY);
            return intent;
        }

        @Override
        public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
            if (id == null) {
                return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
            }
            signedIn = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ACCOUNT_NAME),
                    data.getStringExtra(EXTRA_ACCOUNT_TOKEN));
            return new GoogleSignInResult(signedIn, new Status(Status.SUCCESS));
        }

        @Override
        public synchronized PendingResult<Status> revokeAccess(GoogleApiClient client) {
            Status status = new Status(signedIn != null ? Status.SUCCESS : Status.SIGN_IN_REQUIRED);
            signedIn = null;
            return new PendingResult<>(status);
        }
    };

    private Auth() {
    }
}

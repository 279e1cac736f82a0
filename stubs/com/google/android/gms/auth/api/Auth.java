// Stand-in for Google Play services (com.google.android.gms.auth.api.Auth): the Google sign-in API.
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

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent().setClassName("com.google.android.gms", SIGN_IN_ACTIVITY);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
            return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id,
                    data.getStringExtra(EXTRA_ACCOUNT_NAME), data.getStringExtra(EXTRA_ACCOUNT_TOKEN)));
        }

        // Always answers success here without revoking anything; the library revokes the app's
        // access on Google's servers and can fail.
        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(new Status(Status.SUCCESS));
        }
    };
}

// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInApi). The sign-in
// screen is started for result with getSignInIntent; getSignInResultFromIntent reads the answer: an Intent
// carrying EXTRA_ACCOUNT_ID (and EXTRA_ACCOUNT_NAME, EXTRA_ACCOUNT_TOKEN as id token)
// signs that account in; no Intent or no account is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    String SIGN_IN_ACTIVITY = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    String EXTRA_ACCOUNT_ID = "account_id";
    String EXTRA_ACCOUNT_NAME = "account_name";
    String EXTRA_ACCOUNT_TOKEN = "account_token";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> revokeAccess(GoogleApiClient client);
}

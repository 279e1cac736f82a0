// Stand-in for Facebook's client library (com.facebook.FacebookSdk): start-up of the library, nothing to set up here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}

// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a connection failed.
// The stand-in's connections never fail, so there is never one to resolve.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}

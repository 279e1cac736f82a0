package com.velberia.sdk.basegameutils;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.velberia.utils.DialogUtils;

/**
 * Handles Google Play services connection failures and failed sign-in results.
 */
public class GameResolutionHelper {

    /**
     * Starts the resolution the failure carries (its result comes back with requestCode) and
     * returns true. Without one, shows fallbackErrorMessage and returns false; if the resolution
     * cannot start, connects again and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode,
                                                   String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        DialogUtils.showAlert(activity, fallbackErrorMessage);
        return false;
    }

    /**
     * Shows errorDescription (a string resource id) for a result that is neither OK nor
     * cancelled.
     */
    public static void showActivityResultError(Activity activity, int requestCode,
                                               int actualResponseCode, int errorDescription) {
        if (actualResponseCode != Activity.RESULT_OK && actualResponseCode != Activity.RESULT_CANCELED) {
            DialogUtils.showAlert(activity, activity.getString(errorDescription));
        }
    }
}

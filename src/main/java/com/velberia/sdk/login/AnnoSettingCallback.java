/*
 * Forwards the result of an announcement-settings request to a game-supplied info callback. A
 * result code of 0 passes the response data on, and any other code, or a missing callback, only
 * writes a log line.
 */
package com.velberia.sdk.login;

import android.util.Log;

import com.velberia.sdk.api.EGSDK.KSSDKGetInfoResultCallback;
import com.velberia.utils.GeneralUtil;

class AnnoSettingCallback
        implements Callback {
    final SdkManager manager;
    final KSSDKGetInfoResultCallback callback;

    AnnoSettingCallback(SdkManager sdkManager, KSSDKGetInfoResultCallback getInfoResultCallback) {
        this.manager = sdkManager;
        this.callback = getInfoResultCallback;
    }

    @Override
    public void onResult(int code, ResultInfo resultInfo) {
        GeneralUtil.logDebug(SdkManager.TAG, "anno setting is ..." + code);
        // The data is forwarded only when the code is 0 and a callback was supplied. A failure
        // code, or a null callback on success, falls through to the error log, so the caller hears
        // nothing in either case.
        if (code == 0 && this.callback != null) {
            this.callback.onInfoResult(code, resultInfo.data);
        } else {
            Log.d(SdkManager.TAG, "get anno error....");
        }
    }
}

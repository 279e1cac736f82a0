package com.velberia.sdk.login;

/**
 * Result of a server request: code 0 is success, any other value is an error code
 * (see ErrorCodeMessages); info carries the parsed data.
 */
public interface Callback {
    void onResult(int code, ResultInfo info);
}

package com.velberia.sdk.login;

import com.velberia.utils.ErrorCodeMessages;

/**
 * A parsed server answer: code 0 and the value read from "result", or the error code and
 * "reason". -1 when the answer could not be read, -200 when the connection failed.
 */
public class ResultInfo {
    public int code = -1;
    public String data;

    public void markFailed() {
        code = -1;
        data = null;
    }

    public void markDisconnected() {
        code = ErrorCodeMessages.ERROR_NETWORK;
        data = null;
    }
}

/*
 * Posts the common params and the current token to the FAQ new-message url and passes the parsed
 * generic result to the callback, called once per run whatever the code; the count arrives as the
 * result's data string.
 */
package com.velberia.sdk.login;

import com.velberia.utils.ApiUrls;
import com.velberia.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the number of new FAQ messages of the user.
 */
class NewMsgNumTask implements Runnable {
    final NetworkManager manager;
    final Callback callback;

    NewMsgNumTask(NetworkManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.addCommonParams(new HashMap<String, String>());
        manager.addToken(params);
        String json = manager.post(ApiUrls.faqNewMessageNumberUrl, params);
        ResultInfo result = JsonParser.parseGenericResult(json);
        callback.onResult(result.code, result);
    }
}

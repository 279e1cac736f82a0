package com.velberia.sdk.login;

/**
 * Discards the result. getStoredId uses it to start a fetch without acting on the outcome.
 */
class EmptyCallback implements Callback {
    final LoginManager2 outerManager;

    EmptyCallback(LoginManager2 this$) {
        outerManager = this$;
    }

    @Override
    public void onResult(int status, ResultInfo result) {
        // do nothing
    }
}

/*
 * Callback whose onResult ignores its result; getStoredId passes it to getAndroidId when no
 * follow-up is wanted.
 */
package com.velberia.sdk.login;

class EmptyCallback implements Callback {
    final LoginManager outerManager;

    EmptyCallback(LoginManager manager) {
        outerManager = manager;
    }

    @Override
    public void onResult(int status, ResultInfo result) {
        // do nothing
    }
}

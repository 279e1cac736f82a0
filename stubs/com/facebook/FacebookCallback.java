// Stand-in for Facebook's client library (com.facebook.FacebookCallback): answer of login, share and game requests.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

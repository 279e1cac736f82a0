// Stand-in for Facebook's client library (com.facebook.FacebookRequestError): why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {

    FacebookRequestError() {
    }
}

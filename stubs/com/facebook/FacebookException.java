// Stand-in for Facebook's client library (com.facebook.FacebookException): the error its callbacks report.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

// Stand-in for Facebook's client library (com.facebook.HttpMethod): the verb of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}

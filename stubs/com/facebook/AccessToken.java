// Stand-in for Facebook's client library (com.facebook.AccessToken): the signed-in Facebook user's token.
// Besides the token it keeps the account's name, so Graph requests of the stand-in can answer "me".
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String userName;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, String userName, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.permissions = Collections.unmodifiableSet(
                permissions == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(permissions));
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return expires != null && !new Date().before(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken user:" + userId + " permissions:" + permissions + " expires:" + expires + "}";
    }
}

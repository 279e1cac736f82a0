// Stand-in for Facebook's client library (com.facebook.AccessToken): the signed-in Facebook user's token.
// Besides the token it keeps the account's name, so Graph requests of the stand-in can answer "me".
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String userName;
    private final Set<String> permissions;
    private final Date expires;

    /** expires null: never expires. */
    public AccessToken(String token, String userId, String userName, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.permissions = new HashSet<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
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
}

/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot run here (see LoginManager);
 * an access token with its expiry; the current one lives in memory.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;

    /**
     * Facebook's constructor also takes application id, user id and permissions.
     */
    public AccessToken(String token, Date expires) {
        this.token = token;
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

    public boolean isExpired() {
        return new Date().after(expires);
    }
}

/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot run here (see LoginManager);
 * a login error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot run here (see LoginManager);
 * the result of a login.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

/*
 * Stand-in for Facebook Login (com.facebook.android:facebook-login), a sign-in service that cannot run here (see LoginManager);
 * there is no Facebook app or server, so logInWithReadPermissions() grants the asked-for
 * permissions at once: it makes a random access token (valid 60 days), and hands
 * the result back through the fragment's onActivityResult with the Login request code, from
 * where the CallbackManager passes it to the registered FacebookCallback. The token is written to
 * the log (tag "LoginManager"); the local server accepts it.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    /** The request code of the login result (Facebook's offset 0xface for Login). */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), new Date(data.getLongExtra("expires", 0)));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            }
            return true;
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManager.Impl) callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
    }

    /**
     * Permissions are only logged and none is refused, whereas Facebook's LoginManager throws for
     * publish or manage permissions in a read request.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent data = new Intent();
        data.putExtra("access_token", "EAA" + randomHex(48));
        data.putExtra("expires", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
        Log.i("LoginManager", "Facebook login granted " + permissions + ", token " + data.getStringExtra("access_token"));
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data));
    }

    /**
     * Clears only the current token; Facebook's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String randomHex(int length) {
        StringBuilder builder = new StringBuilder();
        while (builder.length() < length) {
            builder.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return builder.toString();
    }
}

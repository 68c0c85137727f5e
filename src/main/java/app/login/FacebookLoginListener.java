package app.login;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Login result callback bound to the helper that registered it.
 */
public class FacebookLoginListener implements FacebookCallback<LoginResult> {

    public final FacebookLoginHelper owner;

    public FacebookLoginListener(FacebookLoginHelper owner) {
        this.owner = owner;
    }

}

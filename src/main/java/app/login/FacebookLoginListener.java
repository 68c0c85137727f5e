package app.login;

import f.d.g_2;

/**
 * Login result callback bound to the helper that registered it.
 */
public class FacebookLoginListener implements g_2<com.facebook.login.x> {

    public final FacebookLoginHelper owner;

    public FacebookLoginListener(FacebookLoginHelper owner) {
        this.owner = owner;
    }

}

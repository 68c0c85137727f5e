package app.model.session;

import app.model2.h0;
import app.model2.r0;

/**
 * Session state model; starts inactive and unverified with no token.
 */
public class SessionData extends h0 implements r0 {

    public boolean active;
    public String token;
    public boolean verified;

    public SessionData() {
        setActive(false);
        setVerified(false);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * The interface getters below return the fields directly.
     */
    @Override
    public boolean e() {
        return active;
    }

    @Override
    public String n() {
        return token;
    }

    @Override
    public boolean s() {
        return verified;
    }

}

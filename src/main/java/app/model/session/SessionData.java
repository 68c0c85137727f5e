/*
 * Persists a session's token and its active and verified flags in Realm; the interface's name
 * accessors, getName and setName, read and write the token field.
 */
package app.model.session;

import i.a.SessionDataInterface;
import io.realm.RealmObject;

public class SessionData extends RealmObject implements SessionDataInterface {

    public boolean active;
    public String token;
    public boolean verified;

    /**
     * Both flags start false on each new instance.
     */
    public SessionData() {
        setActive(false);
        setVerified(false);
    }

    public void setName(String token) {
        this.token = token;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getName() {
        return token;
    }

    @Override
    public boolean isVerified() {
        return verified;
    }

}

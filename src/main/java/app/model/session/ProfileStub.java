package app.model.session;

import i.a.t0;
import io.realm.RealmObject;

/**
 * Placeholder profile; every getter returns null.
 */
public class ProfileStub extends RealmObject implements t0 {

    @Override
    public String c() {
        return null;
    }

    @Override
    public Double g() {
        return null;
    }

    @Override
    public String j() {
        return null;
    }

    @Override
    public String t() {
        return null;
    }

    @Override
    public Double z() {
        return null;
    }

}

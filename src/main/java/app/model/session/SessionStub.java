package app.model.session;

import i.a.x0;
import io.realm.RealmObject;

/**
 * Placeholder session; all getters return null.
 */
public class SessionStub extends RealmObject implements x0 {

    @Override
    public String x() {
        return null;
    }

    @Override
    public ProfileStub f() {
        return null;
    }

    @Override
    public MediaStub p() {
        return null;
    }

}

/*
 * Realm object whose three interface methods all return null, including the models typed as
 * ProfileStub and MediaStub.
 */
package app.model.session;

import i.a.SessionStubInterface;
import io.realm.RealmObject;

public class SessionStub extends RealmObject implements SessionStubInterface {

    @Override
    public String x() {
        return null;
    }

    @Override
    public ProfileStub getGeoModel() {
        return null;
    }

    @Override
    public MediaStub getProfileModel() {
        return null;
    }

}

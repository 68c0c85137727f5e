package app.model.session;

import i.a.v0;
import io.realm.RealmObject;

/**
 * Placeholder media; B returns 0 and the others return null.
 */
public class MediaStub extends RealmObject implements v0 {

    @Override
    public byte B() {
        return 0;
    }

    @Override
    public String D() {
        return null;
    }

    @Override
    public Integer r() {
        return null;
    }

    @Override
    public String w() {
        return null;
    }

}

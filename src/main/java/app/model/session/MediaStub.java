/*
 * Realm object that satisfies the profile model interface while storing no fields of its own.
 */
package app.model.session;

import i.a.ProfileModelInterface;
import io.realm.RealmObject;

/**
 * Placeholder media; getGender returns 0 and the others return null.
 */
public class MediaStub extends RealmObject implements ProfileModelInterface {

    @Override
    public byte getGender() {
        return 0;
    }

    @Override
    public String getFirstName() {
        return null;
    }

    @Override
    public Integer getAge() {
        return null;
    }

    @Override
    public String getAvatar() {
        return null;
    }

}

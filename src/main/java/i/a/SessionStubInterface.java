package i.a;

import app.model.session.MediaStub;
import app.model.session.ProfileStub;

/**
 * Read side of the SessionStub fields.
 */
public interface SessionStubInterface {
    String x();
    /**
     * Returns a ProfileStub, which the mediator stores as "GeoModel".
     */
    ProfileStub getGeoModel();
    /**
     * Returns a MediaStub, stored as "ProfileModel".
     */
    MediaStub getProfileModel();
}

package i.a;

import app.model.session.MediaStub;
import app.model.session.ProfileStub;

/**
 * Read side of the SessionStub fields.
 */
public interface x0 {
    String x();
    ProfileStub f();
    MediaStub p();
}

package app.model.session;

import app.model2.h0;
import app.model2.x0;

/**
 * Placeholder session; all getters return null.
 */
public class SessionStub extends h0 implements x0 {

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

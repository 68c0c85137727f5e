package app.model.session;

import app.model2.h0;
import app.model2.v0;

/**
 * Placeholder media; B returns 0 and the others return null.
 */
public class MediaStub extends h0 implements v0 {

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

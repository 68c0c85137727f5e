package app.model.session;

import app.model2.h0;
import app.model2.t0;

/**
 * Placeholder profile; every getter returns null.
 */
public class ProfileStub extends h0 implements t0 {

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

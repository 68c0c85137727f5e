/*
 * Realm object that fulfils the geographic model interface with no stored data, so country code,
 * city, region, latitude and longitude all return null.
 */
package app.model.session;

import i.a.GeoModelInterface;
import io.realm.RealmObject;

public class ProfileStub extends RealmObject implements GeoModelInterface {

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public Double getLatitude() {
        return null;
    }

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public Double getLongitude() {
        return null;
    }

}

/*
 * Holds a location with optional city, region and country code and builds a comma-separated
 * display name from them.
 */
package app.search;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationInfo {
    public LocationInfo() {

    }

    public Location location;
    public String city;
    public String region;
    public String countryCode;

    public Location getLocation() {
        return this.location;
    }

    public String getDisplayName() {
        List<String> parts = new ArrayList<>();
        if (this.city != null) {
            parts.add(this.city);
        }

        if (this.region != null) {
            parts.add(this.region);
        }

        // The country name is the current locale's name for the code, and null parts are skipped,
        // so city "Lyon" with only country "FR" yields "Lyon, France" in an English locale.
        String countryName = countryCode != null ? new Locale("", countryCode).getDisplayCountry() : null;
        if (countryName != null) {
            parts.add(countryName);
        }

        return TextUtils.join(", ", parts);
    }

}

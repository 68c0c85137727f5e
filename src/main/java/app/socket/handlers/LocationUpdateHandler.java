/*
 * Merges the server's geolocation into UserSession.profile.location field by field and tracks
 * whether anything differed. handle passes in the nested "geo" object. If any field changed,
 * reportLocation is queued on TaskExecutor's executor, and one ConsentFlags event with
 * locationChanged set is posted.
 */
package app.socket.handlers;

import android.location.Location;

import com.galvilio.globalis.App;

import f.f.d.j.e.k.AppHelpers;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;
import app.model.ConsentFlags;
import app.search.LocationInfo;
import app.util.TaskExecutor;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class LocationUpdateHandler extends MessageHandler {
    public LocationUpdateHandler() {
        this.eventName = "locationUpdate";
    }

    /**
     * Any exception, including a null App instance from requireNonNull, is logged as a warning and
     * goes no further than this method.
     */
    public static void reportLocation() {
        try {
            AppHelpers.onLocationChanged(Objects.requireNonNull(App.getInstance()));
        }
        catch (Exception ex) {
            Timber.w(ex);
        }
    }

    public static void applyLocation(final SafeJsonObject safeJsonObject) {
        boolean changed = false;
        final LocationInfo location = UserSession.profile.location;
        final String rawCountryCode = safeJsonObject.getStringOrNull("countryCode");
        String countryCode;
        if (rawCountryCode != null) {
            // The country code is uppercased before comparing, so "us" against a stored "US"
            // counts as no change.
            countryCode = rawCountryCode.toUpperCase();
        }
        else {
            countryCode = null;
        }
        // Objects.equals treats two nulls as equal. An absent key clears the stored value and
        // counts as a change only if a value was stored.
        if (!Objects.equals(countryCode, location.countryCode)) {
            location.countryCode = countryCode;
            changed = true;
        }
        final String region = safeJsonObject.getStringOrNull("region");
        if (!Objects.equals(region, location.region)) {
            location.region = region;
            changed = true;
        }
        final String city = safeJsonObject.getStringOrNull("city");
        if (!Objects.equals(city, location.city)) {
            location.city = city;
            changed = true;
        }
        final Location previousLocation = location.location;
        final double latitude = safeJsonObject.optDouble("latitude");
        final double longitude = safeJsonObject.optDouble("longitude");
        // Coordinates are used only when neither is NaN. Otherwise a stored location is cleared,
        // which counts as a change.
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
            final Location newLocation = new Location("server");
            newLocation.setLatitude(latitude);
            newLocation.setLongitude(longitude);
            // Boxed comparison uses Double.equals, which is exact on bits. So 0.0 against -0.0
            // counts as a change, and a null previous location always does.
            if (previousLocation == null
                    || !Objects.equals(previousLocation.getLatitude(), newLocation.getLatitude())
                    || !Objects.equals(previousLocation.getLongitude(), newLocation.getLongitude())) {
                location.location = newLocation;
                changed = true;
            }
        }
        else if (previousLocation != null) {
            location.location = null;
            changed = true;
        }
        // Any number of changed fields yields one report and one event.
        if (changed) {
            TaskExecutor.getInstance().executor.execute(LocationUpdateHandler::reportLocation);
            final ConsentFlags consentFlags = new ConsentFlags();
            consentFlags.locationChanged = true;
            EventBus.getDefault().post(consentFlags);
        }
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        applyLocation(safeJsonObject.getNestedObject("geo"));
    }
}

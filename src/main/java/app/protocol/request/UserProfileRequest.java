/*
 * Fetches another user's profile and location and parses the reply into a UserProfile kept in the
 * profile field. The request always asks for both profile and geo data. Missing or out-of-range
 * values become null instead of placeholder numbers. The field is set only at the end of
 * handleResponse, and the send promise completes after that, so callers should read profile once
 * the promise has completed.
 */
package app.protocol.request;

import android.location.Location;

import app.core.json.SafeJsonObject;
import app.search.LocationInfo;
import app.search.UserProfile;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

/**
 * Requests the profile and location of another user
 */
public class UserProfileRequest extends ServerRequest {
    public String targetUserIdentifier;

    /**
     * Result profile data
     */
    public UserProfile profile;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Check
        if (targetUserIdentifier == null) {
            throw new Exception("No target user identifier");
        }

        // Build
        SafeJsonObject data = new SafeJsonObject();
        data.put("targetUserIdentifier", targetUserIdentifier);
        data.put("requestProfile", true);
        data.put("requestGeo", true);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Check if profile present
        UserProfile profile = new UserProfile();
        SafeJsonObject userProfile = response.optJSONObject("profile");
        if (userProfile != null) {
            // Parse gender
            profile.gender = UserProfile.parseGender(userProfile.getStringOrDefault("gender", "unknown"));

            // Parse birth date
            byte birthDay = (byte) userProfile.optInt("birthDay", 0);
            profile.birthDay = birthDay >= 1 ? birthDay : null;
            byte birthMonth = (byte) userProfile.optInt("birthMonth", 0);
            profile.birthMonth = birthMonth >= 1 && birthMonth <= 12 ? birthMonth : null;
            // A missing year defaults to -1 and becomes null; the short cast wraps large values,
            // e.g. 40000 becomes -25536 and so null, while 0 is kept.
            short birthYear = (short) userProfile.optInt("birthYear", -1);
            profile.birthYear = birthYear >= 0 ? birthYear : null;

            // Get age
            int age = userProfile.optInt("age", -1);
            profile.age = age >= 0 ? age : null;

            // Set name
            profile.name = userProfile.getStringOrNull("name");

            // Set avatar URL
            profile.avatarUrl = userProfile.getStringOrNull("avatar");
        }

        // Check if location present
        SafeJsonObject userGeo = response.optJSONObject("geo");
        if (userGeo != null) {
            // Get object
            LocationInfo locationInfo = profile.location;

            // Set country code (if present)
            String countryCode = userGeo.getStringOrNull("countryCode");
            // Country codes are stored in upper case.
            locationInfo.countryCode = countryCode != null ? countryCode.toUpperCase() : null;

            // Set region/city names
            locationInfo.region = userGeo.getStringOrNull("region");
            locationInfo.city = userGeo.getStringOrNull("city");

            // Coordinates present?
            double latitude = userGeo.optDouble("latitude");
            double longitude = userGeo.optDouble("longitude");
            if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                // "server" is only the provider name recorded on the Location.
                Location location = new Location("server");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                locationInfo.location = location;
            }
        }

        // Done
        this.profile = profile;
        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "userProfile";
    }
}

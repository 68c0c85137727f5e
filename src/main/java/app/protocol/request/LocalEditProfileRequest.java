/*
 * Updates the user's own profile, either as an avatar-only change or as a profile object with
 * name, gender and birth date, then applies the profile returned by the server through
 * ProfileHandler.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;
import app.socket.handlers.ProfileHandler;

import org.json.JSONObject;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("WeakerAccess")
public class LocalEditProfileRequest extends ServerRequest {
    public String name;
    public String avatar;
    public String gender;
    public Byte birthDay;
    public Byte birthMonth;
    public Short birthYear;

    /**
     * If name should be included when building payload
     */
    public boolean includeName = false;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Avatar only request?
        if (avatar != null) {
            if (!avatar.isEmpty()) {
                data.put("avatar", avatar);
            } else {
                data.put("avatar", false);
            }
            return data;
        }

        // Fill profile data
        JSONObject profile = new SafeJsonObject();
        if (includeName) {
            // A null name is written as an explicit JSON null, so the key is present whenever
            // includeName is set.
            profile.put("name", name == null ? JSONObject.NULL : name);
        }
        if (gender != null) {
            profile.put("gender", gender);
        }
        // All three birth parts are written together once any one is set, so a partial date passes
        // its missing parts to put as null.
        if (birthDay != null || birthMonth != null || birthYear != null) {
            profile.put("birthDay", birthDay);
            profile.put("birthMonth", birthMonth);
            profile.put("birthYear", birthYear);
        }
        // The profile object is sent even when nothing was added to it.
        data.put("profile", profile);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Apply profile data
        if (response.has("profile")) {
            ProfileHandler.applyProfile(response.getNestedObject("profile"));
        }

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localEditProfile";
    }
}

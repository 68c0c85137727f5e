/*
 * Registers a new user with the base class's empty payload, then stores the identifier and secret
 * assigned by the server, sets the authenticated flag, reports the location and sends the push
 * token.
 */
package app.protocol.request;

import app.chat.LocationTracker;
import app.chat.UserSession;
import app.core.json.SafeJsonObject;

import f.f.d.j.e.k.AppHelpers;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

public class LocalRegistrationRequest extends ServerRequest {
    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Apply credentials
        UserSession.registered = true;
        UserSession.setUserIdentifier(response.getString("userIdentifier"), true);
        UserSession.setUserSecret(response.getString("userSecret"), true);
        UserSession.setAuthenticated(response.optBoolean("authenticated", false));

        // Send location
        LocationTracker.sharedInstance.reportLocation();

        AppHelpers.sendPushToken();

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localRegistration";
    }
}

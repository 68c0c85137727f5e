/*
 * Logs in with the user identifier and secret held in UserSession, then stores the credentials and
 * authenticated flag that the server returns. It then starts follow-up work: a location report, a
 * match export on the task executor and sending the push token.
 */
package app.protocol.request;

import app.chat.LocationTracker;
import app.chat.MatchRepository;
import app.chat.UserSession;
import app.core.json.SafeJsonObject;
import app.util.TaskExecutor;

import f.f.d.j.e.k.AppHelpers;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

public class LocalLoginRequest extends ServerRequest {
    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Build
        data.put("userIdentifier", UserSession.userIdentifier);
        data.put("userSecret", UserSession.userSecret);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Apply credentials
        UserSession.registered = true;
        // getString throws if either credential is missing, which fails the request after
        // registered is already set.
        UserSession.setUserIdentifier(response.getString("userIdentifier"), true);
        UserSession.setUserSecret(response.getString("userSecret"), true);
        // A missing authenticated flag counts as not authenticated.
        UserSession.setAuthenticated(response.optBoolean("authenticated", false));

        // Send location
        LocationTracker.sharedInstance.reportLocation();

        // Export matches on the task executor
        TaskExecutor.getInstance().executor.execute(MatchRepository::exportMatches);

        // Runs only after both credentials were read and stored, because a failed getString stops
        // the handler before this point.
        AppHelpers.sendPushToken();

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localLogin";
    }
}

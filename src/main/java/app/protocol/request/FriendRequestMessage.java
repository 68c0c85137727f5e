/*
 * Sends a friend request to a user within a chat and, on reply, posts a UserPair event on the
 * default EventBus telling listeners whether the server treated it as an acceptance.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;
import app.model.UserPair;

import org.greenrobot.eventbus.EventBus;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("WeakerAccess")
public class FriendRequestMessage extends ServerRequest {
    public boolean isAcceptance;
    public String targetUserIdentifier;
    public String chatIdentifier;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Build
        data.put("targetUserIdentifier", targetUserIdentifier);
        data.put("chatIdentifier", chatIdentifier);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Parse is-acceptance state
        isAcceptance = response.optBoolean("isAcceptance", false);

        // Notify listeners
        UserPair pair = new UserPair(null, targetUserIdentifier);
        pair.accepted = isAcceptance;
        EventBus.getDefault().post(pair);
        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "userFriendRequest";
    }
}

package app.protocol.request;

import app.core.json.SafeJsonObject;
import app.model.UserPair;

import n.a.a.c_2;

import j.a.a.a;

import static j.a.a.a.k;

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
        // isAcceptance is not sent; it is overwritten from the response.
        data.put("chatIdentifier", chatIdentifier);
        return data;
    }

    @Override
    public a<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Parse is-acceptance state
        isAcceptance = response.optBoolean("isAcceptance", false);

        // Notify listeners
        UserPair pair = new UserPair(null, targetUserIdentifier);
        // The server's acceptance flag is posted with the target user as a UserPair.
        pair.flagged = isAcceptance;
        c_2.c().g(pair);
        return k(null);
    }

    @Override
    public String getRequestName() {
        return "userFriendRequest";
    }
}

package app.socket.handlers;

import app.core.json.SafeJsonObject;
import app.model.UserPair;

import org.greenrobot.eventbus.EventBus;

public class LocalFriendRequestHandler extends MessageHandler {
    public LocalFriendRequestHandler() {
        this.eventName = "localFriendRequest";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // "isAcceptance" sets accepted; the chat identifier is read but its value is not used.
        final UserPair userPair = new UserPair(safeJsonObject.getString("sourceUserIdentifier"), null);
        safeJsonObject.getStringOrNull("chatIdentifier");
        userPair.accepted = safeJsonObject.getBoolean("isAcceptance");
        EventBus.getDefault().post(userPair);
    }
}

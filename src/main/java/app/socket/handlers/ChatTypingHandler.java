package app.socket.handlers;

import app.core.json.SafeJsonObject;
import app.model.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class ChatTypingHandler extends MessageHandler {
    public ChatTypingHandler() {
        this.eventName = "chatTypingState";
    }

    /**
     * The identifier may arrive as a String (stored as chatIdentifier) or as a Long or Integer (stored as
     * matchId); other types throw. The typing flag defaults to false.
     */
    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final UserProfile userProfile = new UserProfile();
        final Object value = safeJsonObject.get("chatIdentifier");
        if (value instanceof String) {
            userProfile.chatIdentifier = (String)value;
        }
        else if (value instanceof Long) {
            userProfile.matchId = (Long)value;
        }
        else {
            if (!(value instanceof Integer)) {
                throw new Exception("Unknown chat identifier variable type");
            }
            userProfile.matchId = ((Integer)value).longValue();
        }
        userProfile.typing = safeJsonObject.optBoolean("typing", false);
        EventBus.getDefault().post(userProfile);
    }
}

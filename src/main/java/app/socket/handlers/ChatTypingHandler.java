package app.socket.handlers;

import app.core.json.SafeJsonObject;
import app.model.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class ChatTypingHandler extends MessageHandler {
    public ChatTypingHandler() {
        this.eventName = "chatTypingState";
    }

    /**
     * The identifier may arrive as a String (stored as name) or as a Long or Integer (stored as
     * timestamp); other types throw. The typing flag defaults to false.
     */
    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final UserProfile userProfile = new UserProfile();
        final Object value = safeJsonObject.get("chatIdentifier");
        if (value instanceof String) {
            userProfile.name = (String)value;
        }
        else if (value instanceof Long) {
            userProfile.timestamp = (Long)value;
        }
        else {
            if (!(value instanceof Integer)) {
                throw new Exception("Unknown chat identifier variable type");
            }
            userProfile.timestamp = ((Integer)value).longValue();
        }
        userProfile.verified = safeJsonObject.optBoolean("typing", false);
        EventBus.getDefault().post(userProfile);
    }
}

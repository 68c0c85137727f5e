package app.socket.handlers;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;

public class AuthenticationHandler extends MessageHandler {
    public AuthenticationHandler() {
        this.eventName = "authentication";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // The "loggedIn" flag sets the authenticated state; a missing key throws.
        UserSession.setAuthenticated(safeJsonObject.getBoolean("loggedIn"));
    }
}

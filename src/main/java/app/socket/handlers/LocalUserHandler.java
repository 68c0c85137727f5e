/*
 * Saves the user identifier, secret and authenticated flag sent by the server into UserSession.
 */
package app.socket.handlers;

import app.chat.UserSession;
import app.core.json.SafeJsonObject;

public class LocalUserHandler extends MessageHandler {
    public LocalUserHandler() {
        this.eventName = "localUser";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // Values are saved one by one in this order, so a missing later key throws after the
        // earlier ones are already stored.
        UserSession.setUserIdentifier(safeJsonObject.getString("uuid"), true);
        UserSession.setUserSecret(safeJsonObject.getString("userSecret"), true);
        UserSession.setAuthenticated(safeJsonObject.getBoolean("authenticated"));
    }
}

/*
 * Stores the socket identifier from a "localSocket" message in SocketManager.
 */
package app.socket.handlers;

import app.core.json.SafeJsonObject;
import app.socket.SocketManager;

public class LocalSocketHandler extends MessageHandler {
    public LocalSocketHandler() {
        this.eventName = "localSocket";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // A missing socketIdentifier throws before setSocketId is called, so the old id stays.
        SocketManager.getInstance().setSocketId(safeJsonObject.getString("socketIdentifier"));
    }
}

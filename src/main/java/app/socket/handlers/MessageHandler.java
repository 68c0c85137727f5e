/*
 * Base for socket event handlers: eventName holds the event's name, and handle does nothing unless
 * overridden.
 */
package app.socket.handlers;

import app.core.json.SafeJsonObject;

public class MessageHandler {
    public String eventName;

    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
    }
}

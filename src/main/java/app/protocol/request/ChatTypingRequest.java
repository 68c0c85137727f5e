/*
 * Reports whether the user is typing in a chat, naming the chat by string identifier or, failing
 * that, by numeric id.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;

@SuppressWarnings("WeakerAccess")
public class ChatTypingRequest extends ServerRequest {
    public Long chatId;
    public String chatIdentifier;
    public boolean typing = false;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Check
        if (chatIdentifier != null) {
            data.put("chatIdentifier", chatIdentifier);
        } else if (chatId != null) {
            // The numeric id goes under the same key, so the server gets either form in one field;
            // the string wins when both are set.
            data.put("chatIdentifier", chatId);
        } else {
            // With neither identifier set, send fails the request before anything is emitted.
            throw new Exception("No chat identifier available");
        }

        // Build
        data.put("typing", typing);
        return data;
    }

    @Override
    public String getRequestName() {
        return "chatTypingState";
    }
}

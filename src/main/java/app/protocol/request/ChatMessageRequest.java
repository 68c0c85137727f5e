/*
 * Builds the payload for a chat message sent by chat identifier, carrying text and an image URL;
 * only the identifier is checked, and the reply needs no handling, so the base class completes it
 * unchanged.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;

public class ChatMessageRequest extends ServerRequest {
    public String chatIdentifier;
    public String text;
    public String imageUrl;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Check
        if (chatIdentifier == null) {
            // Throwing here reaches ServerRequest.send, which passes the exception to fail, so
            // nothing is emitted.
            throw new Exception("No match id/chat identifier available");
        }

        // Build
        data.put("chatIdentifier", chatIdentifier);
        data.put("text", text);
        data.put("imageUrl", imageUrl);
        return data;
    }

    @Override
    public String getRequestName() {
        return "chatMessage";
    }
}

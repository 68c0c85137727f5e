/*
 * Sends a chat message to a stored match by numeric id, taking the text and image URL from the
 * ChatMessage.
 */
package app.protocol.request;

import app.core.json.SafeJsonObject;
import app.model.chat.ChatMessage;

/**
 * Sends a chat message to a match
 */
public class MatchMessageRequest extends ServerRequest {
    public Long matchId;
    public ChatMessage message;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Prepare
        SafeJsonObject data = new SafeJsonObject();

        // Check arguments
        if (matchId == null) {
            throw new Exception("No match id available");
        }
        if (message == null) {
            throw new Exception("No message data available");
        }

        // Build
        data.put("matchId", matchId);
        data.put("text", message.getText());
        data.put("imageUrl", message.getImageUrl());
        return data;
    }

    @Override
    public String getRequestName() {
        return "matchMessage";
    }
}

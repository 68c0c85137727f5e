package app.protocol.request;

import app.chat.ChatManager;
import app.core.json.SafeJsonObject;

import j.a.a.a;

import static j.a.a.a.k;

public class LocalSessionValidationRequest extends ServerRequest {
    public String sessionIdentifier;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        SafeJsonObject data = new SafeJsonObject();
        data.put("sessionIdentifier", sessionIdentifier);

        // Get current ChatManager state
        ChatManager chatManager = ChatManager.getInstance();

        // Check for ongoing search
        boolean searching = chatManager.isSearching();
        data.put("discoverSearch", searching);

        // Check for ongoing connection/chat
        String chat = null;
        // Sends the match details string while connecting or chatting, otherwise false.
        if (chatManager.isConnectingOrChatting() && chatManager.matchInfo != null) {
            chat = chatManager.matchInfo.details;
        }
        if (chat != null) {
            data.put("discoverChat", chat);
        } else {
            data.put("discoverChat", false);
        }

        return data;
    }

    @Override
    public a<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Get current ChatManager state
        ChatManager chatManager = ChatManager.getInstance();

        // Only validate while both searching and connecting/chatting
        if (!chatManager.isSearching() || !chatManager.isConnectingOrChatting()) {
            return k(null);
        }

        // Check for server-side active session
        if (response.optBoolean("discoverSearch") && chatManager.isSearching()) {
            return k(null);
        }
        if (response.optBoolean("discoverChat") && chatManager.isConnectingOrChatting()) {
            return k(null);
        }

        // None available - reset chat
        chatManager.stopChat(false, false, null);

        return k(null);
    }

    @Override
    public String getRequestName() {
        return "localSessionValidation";
    }
}

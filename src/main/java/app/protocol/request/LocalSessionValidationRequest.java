package app.protocol.request;

import app.chat.ChatManager;
import app.core.json.SafeJsonObject;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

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
        // Sends the chat identifier while connecting or chatting, otherwise false.
        if (chatManager.isConnectingOrChatting() && chatManager.matchInfo != null) {
            chat = chatManager.matchInfo.chatIdentifier;
        }
        if (chat != null) {
            data.put("discoverChat", chat);
        } else {
            data.put("discoverChat", false);
        }

        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Get current ChatManager state
        ChatManager chatManager = ChatManager.getInstance();

        // Only validate while searching or connecting/chatting
        if (!chatManager.isSearching() && !chatManager.isConnectingOrChatting()) {
            return completedFuture(null);
        }

        // Check for server-side active session
        if (response.optBoolean("discoverSearch") && chatManager.isSearching()) {
            return completedFuture(null);
        }
        if (response.optBoolean("discoverChat") && chatManager.isConnectingOrChatting()) {
            return completedFuture(null);
        }

        // None available - reset chat
        chatManager.stopChat(false, false, null);

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localSessionValidation";
    }
}

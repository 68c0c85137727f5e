/*
 * Ends the current chat or search when the server sends chatStop, but first checks that the stop
 * applies to the present state. Otherwise it returns without doing anything. When it applies,
 * stopChat is called with the message's searchAllowed flag.
 */
package app.socket.handlers;

import app.chat.ChatManager;
import app.chat.ChatManager.ChatState;
import app.core.json.SafeJsonObject;

public class ChatStopHandler extends MessageHandler {
    public ChatStopHandler() {
        this.eventName = "chatStop";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final ChatManager chatManager = ChatManager.getInstance();
        final ChatState state = chatManager.state;
        // During SEARCH the stop applies only if the message has search=true; no chat identifier
        // is checked then.
        if (state == ChatState.SEARCH) {
            if (!safeJsonObject.optBoolean("search")) {
                return;
            }
        }
        else {
            if (state != ChatState.CONNECT && state != ChatState.CHAT) {
                return;
            }
            final String chatIdentifier = safeJsonObject.getStringOrNull("chat");
            // A missing or empty "chat" field stops whatever chat is active. A non-empty one must
            // equal the current chat's identifier, or the message is ignored.
            if (chatIdentifier != null && !chatIdentifier.isEmpty()) {
                if (chatManager.matchInfo == null) {
                    throw new Exception("Chat properties is null");
                }
                if (!chatIdentifier.equals(chatManager.matchInfo.chatIdentifier)) {
                    return;
                }
            }
        }
        // searchAllowed defaults to true when the key is absent.
        chatManager.stopChat(safeJsonObject.optBoolean("searchAllowed", true), false, null);
    }
}

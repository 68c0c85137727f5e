/*
 * Forwards WebRTC signaling data from "chatRTC" messages to the current chat's RtcConnection. The
 * message needs a non-empty chatIdentifier, must arrive in CONNECT or CHAT, and must match
 * matchInfo. Each failed check throws an exception with its own message.
 */
package app.socket.handlers;

import app.chat.ChatManager;
import app.chat.ChatManager.ChatState;
import app.core.json.SafeJsonObject;
import app.webrtc.audio.RtcConnection;

import java.util.Objects;

public class RtcHandler extends MessageHandler {
    public RtcHandler() {
        this.eventName = "chatRTC";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final ChatManager chatManager = ChatManager.getInstance();
        final ChatState state = chatManager.state;
        final String chatIdentifier = safeJsonObject.getStringOrNull("chatIdentifier");
        if (chatIdentifier != null && !chatIdentifier.isEmpty()) {
            if (state != ChatState.CONNECT && state != ChatState.CHAT) {
                throw new Exception("Invalid state");
            }
            if (chatIdentifier.equals(Objects.requireNonNull(chatManager.matchInfo).chatIdentifier)) {
                // Throws if streamEngine is null, as it is for a text chat after
                // DiscoverChatStartHandler.
                final RtcConnection rtcConnection = Objects.requireNonNull(ChatManager.getInstance().streamEngine);
                final SafeJsonObject rtcData = safeJsonObject.getNestedObject("rtcData");
                // rtcData is read here on the socket thread, but handling runs on the main thread.
                rtcConnection.runOnMainThread(() -> rtcConnection.onSignalingMessage(rtcData));
            }
            else {
                throw new Exception("Invalid chat identifier");
            }
        }
        else {
            throw new Exception("Empty chat identifier");
        }
    }
}

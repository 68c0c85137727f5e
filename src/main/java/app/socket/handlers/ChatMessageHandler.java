/*
 * Shows an incoming chat message as a non-local Banner in the current chat's adapter. It acts only
 * while ChatManager is in CONNECT or CHAT. The message's chatIdentifier must equal the current
 * matchInfo's identifier, and a mismatch throws.
 */
package app.socket.handlers;

import app.chat.ChatManager;
import app.chat.ChatManager.ChatState;
import app.core.json.SafeJsonObject;
import app.core.ui.Banner;
import app.util.AppUtils;

import java.util.Objects;

public class ChatMessageHandler extends MessageHandler {
    public ChatMessageHandler() {
        this.eventName = "chatMessage";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        final ChatState state = ChatManager.getInstance().state;
        // Messages arriving while searching or idle are dropped silently rather than treated as
        // errors.
        if (state != ChatState.CONNECT && state != ChatState.CHAT) {
            return;
        }
        final String chatIdentifier = safeJsonObject.getString("chatIdentifier");
        // requireNonNull throws if matchInfo is null even though the state is CONNECT or CHAT.
        if (Objects.equals(Objects.requireNonNull(ChatManager.getInstance().matchInfo).chatIdentifier, chatIdentifier)) {
            final String text = safeJsonObject.getStringOrNull("text");
            final String imageUrl = safeJsonObject.getStringOrNull("imageUrl");
            // Text goes into the banner text and the image URL into its imageUrl; either may be
            // null.
            final Banner banner = new Banner();
            banner.text = text;
            banner.imageUrl = imageUrl;
            banner.local = false;
            AppUtils.currentTimeSeconds();
            // The banner is built on this thread, but the adapter is only changed inside the
            // main-thread task.
            AppUtils.runOnMainThread(() -> ChatManager.getInstance().getChatAdapter().addMessage(banner));
            return;
        }
        throw new IllegalStateException("Received message for invalid or wrong chat");
    }
}

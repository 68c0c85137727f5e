/*
 * Handles the server's answer to a chat queue request: success only logs, and any failure stops
 * the chat silently without starting a new one. A ForbiddenException that carries block data has
 * its expiration, reason and identifier copied into the SessionHolder with status 102. Every other
 * failure passes an empty SessionHolder.
 */
package app.chat;

import com.galvilio.globalis.misc.exceptions.ForbiddenException;

import app.support.SessionHolder;
import app.protocol.request.ServerRequest;
import app.core.json.SafeJsonObject;

import timber.log.Timber;

public class ChatQueueCallback extends ServerRequest.Listener {

    public final ChatManager chatManager;

    public ChatQueueCallback(ChatManager chatManager) {
        super();
        this.chatManager = chatManager;
    }

    @Override
    public void onFailure(Exception e) {
        SessionHolder sessionState = new SessionHolder();
        if (e instanceof ForbiddenException) {
            SafeJsonObject blockData = ((ForbiddenException) e).getOptBlockData();
            if (blockData != null) {
                SessionHolder.SessionInfo info = new SessionHolder.SessionInfo();
                info.expiration = blockData.getDate("expiration");
                info.reason = blockData.getStringOrNull("reason");
                info.identifier = blockData.getStringOrNull("identifier");
                sessionState.blockInfo = info;
                sessionState.status = 102;
            }
        }
        chatManager.stopChat(false, true, sessionState);
    }

    @Override
    public void onSuccess() {
        Timber.i("Successfully queued for chat");
    }
}

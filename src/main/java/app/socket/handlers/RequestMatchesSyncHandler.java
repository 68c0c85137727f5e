/*
 * Answers a server sync request by queuing MatchRepository.exportMatches on TaskExecutor's
 * executor; nothing in the message is read.
 */
package app.socket.handlers;

import app.chat.MatchRepository;
import app.core.json.SafeJsonObject;
import app.util.TaskExecutor;

public class RequestMatchesSyncHandler extends MessageHandler {
    public RequestMatchesSyncHandler() {
        this.eventName = "requestMatchesSync";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        TaskExecutor.getInstance().executor.execute(MatchRepository::exportMatches);
    }
}

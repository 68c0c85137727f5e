/*
 * Removes a stored match by its numeric id.
 */
package app.socket.handlers;

import app.chat.MatchRepository;
import app.core.json.SafeJsonObject;
import app.util.AppUtils;

public class MatchRemoveHandler extends MessageHandler {
    public MatchRemoveHandler() {
        this.eventName = "matchRemove";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // A missing matchId throws here, before any work is posted to the main thread, where
        // removeMatch runs.
        final long matchId = safeJsonObject.getLong("matchId");
        AppUtils.runOnMainThread(() -> MatchRepository.removeMatch(matchId));
    }
}

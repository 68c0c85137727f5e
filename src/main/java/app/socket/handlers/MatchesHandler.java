package app.socket.handlers;

import app.chat.MatchRepository;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.util.AppUtils;

import timber.log.Timber;

public class MatchesHandler extends MessageHandler {
    public MatchesHandler() {
        this.eventName = "matches";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // The clear is posted to the main thread, while the upsert runs on this thread, so the two
        // are not ordered with each other.
        if (safeJsonObject.optBoolean("clear", false)) {
            AppUtils.runOnMainThread(MatchRepository::deleteAllMatches);
            Timber.v("Cleared matches (source: network)", new Object[0]);
        }
        final SafeJsonArray matches = safeJsonObject.optJSONArray("matches");
        if (matches != null && matches.length() > 0) {
            MatchRepository.getInstance().upsertMatches(matches);
        }
    }
}

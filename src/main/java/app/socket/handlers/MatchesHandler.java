/*
 * Updates the stored match list from a "matches" message. When clear is true, all matches are
 * first deleted in a Realm transaction on this thread. Any non-empty matches array is then
 * upserted through MatchRepository.
 */
package app.socket.handlers;

import app.chat.MatchRepository;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import io.realm.Realm;

import timber.log.Timber;

public class MatchesHandler extends MessageHandler {
    public MatchesHandler() {
        this.eventName = "matches";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // The clear runs on this thread before the upsert.
        if (safeJsonObject.optBoolean("clear", false)) {
            // try-with-resources closes the Realm instance even if the delete transaction throws.
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(MatchRepository::deleteAllMatchesInTransaction);
            }
            Timber.v("Cleared matches (source: network)");
        }
        final SafeJsonArray matches = safeJsonObject.optJSONArray("matches");
        // A message with clear=true and no or empty matches leaves no matches stored.
        if (matches != null && matches.length() > 0) {
            MatchRepository.getInstance().upsertMatches(matches);
        }
    }
}

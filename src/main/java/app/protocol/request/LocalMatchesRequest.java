/*
 * Syncs the match list: sends the matches the client holds, then applies the reply by optionally
 * clearing all stored matches and upserting any matches the server returns.
 */
package app.protocol.request;

import app.chat.MatchRepository;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import io.realm.Realm;

import java8.util.concurrent.CompletableFuture;
import timber.log.Timber;

import static java8.util.concurrent.CompletableFuture.completedFuture;

public class LocalMatchesRequest extends ServerRequest {
    public SafeJsonArray currentMatches = new SafeJsonArray();

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        SafeJsonObject data = new SafeJsonObject();
        data.put("currentMatches", currentMatches);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Clear matches
        if (response.optBoolean("clear", false)) {
            // try-with-resources closes the Realm instance after the delete transaction; the clear
            // runs before the upsert, so a reply with clear set and a match list leaves only the
            // server's matches.
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(MatchRepository::deleteAllMatchesInTransaction);
            }
            Timber.v("Cleared matches (source: network)");
        }

        // Perform upsert
        SafeJsonArray matches = response.optJSONArray("matches");
        // A missing or empty matches array skips the upsert.
        if (matches != null && matches.length() > 0) {
            // Upsert all matches
            MatchRepository.getInstance().upsertMatches(matches);
        }

        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localMatches";
    }
}

/*
 * Merges message lists for existing matches into the default Realm inside one transaction. Each
 * entry in "matches" is looked up as a ChatThread by its id. If that thread is found and the entry
 * has a non-empty messages array, syncMessages merges them. Null entries, an id of 0 and unknown
 * threads are logged and skipped, and only an exception aborts the whole batch.
 */
package app.socket.handlers;

import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.model.chat.ChatThread;

import io.realm.Realm;
import io.realm.RealmQuery;

import timber.log.Timber;

public class MatchMessagesHandler extends MessageHandler {
    public MatchMessagesHandler() {
        this.eventName = "matchMessages";
    }

    @Override
    public void handle(final SafeJsonObject safeJsonObject) throws Exception {
        // A missing "matches" array throws before Realm is opened, so there is nothing to close.
        final SafeJsonArray jsonArray = safeJsonObject.getJSONArray("matches");
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            for (int index = 0; index < jsonArray.length(); ++index) {
                final SafeJsonObject match = jsonArray.optJSONObject(index);
                if (match == null) {
                    Timber.w(new NullPointerException("Received null match"));
                }
                else {
                    // An id of 0 is treated as invalid and logged at error level.
                    final long matchId = match.optLong("id");
                    if (matchId == 0L) {
                        Timber.e(new Exception("Invalid matchId in parseMatchMessages."));
                    }
                    else {
                        final RealmQuery<ChatThread> realmQuery = realm.where(ChatThread.class);
                        realmQuery.equalTo("id", matchId);
                        final ChatThread chatThread = realmQuery.findFirst();
                        if (chatThread == null) {
                            Timber.e(new Exception("Failed to lookup Match during parseMatchMessages."));
                        }
                        else {
                            final SafeJsonArray messages = match.optJSONArray("messages");
                            // Threads whose entry has no messages, or an empty array, are left
                            // untouched.
                            if (messages == null || messages.length() <= 0) {
                                continue;
                            }
                            chatThread.syncMessages(realm, messages);
                        }
                    }
                }
            }
            // The commit comes only after the whole loop, so either every thread's messages are
            // saved or none are.
            realm.commitTransaction();
        } finally {
            // Closed even when a match fails inside the loop, its changes rolled back.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }
}

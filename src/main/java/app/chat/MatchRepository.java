/*
 * Syncs locally stored ChatThread records in Realm with match data from the server, and reports
 * the local state back. upsertMatches feeds each JSON item to upsertMatch, which creates or
 * updates one thread and its participants and messages in a single transaction. For items flagged
 * as removed, it schedules removeMatch on the main thread instead. removeMatch and
 * deleteAllMatches run asynchronous transactions and close the calling realm in their success or
 * error callback. exportMatches sends each stored thread's id, last message id and last update
 * time in a LocalMatchesRequest.
 */
package app.chat;

import timber.log.Timber;
import app.protocol.request.LocalMatchesRequest;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.model.TimedFlag;
import app.model.chat.ChatParticipant;
import app.model.chat.ChatThread;
import app.util.AppUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchRepository {
    public static MatchRepository instance;

    public static MatchRepository getInstance() {
        if (instance == null) {
            instance = new MatchRepository();
        }
        return instance;
    }

    /**
     * Runs inside the background transaction that executeTransactionAsync provides, so it may
     * delete directly.
     */
    public static void deleteAllMatchesInTransaction(Realm realm) {
        //noinspection ResultOfMethodCallIgnored
        realm.where(ChatThread.class)
            .findAll()
            .deleteAllFromRealm();
    }

    /**
     * Closes the realm opened by the caller; exactly one of the success or error callbacks runs,
     * so the realm is closed once.
     */
    public static void logTransactionError(Realm realm, Throwable error) {
        Timber.e(error);
        realm.close();
    }

    public static void deleteAllMatches() {
        // This realm stays open until a callback closes it; Realm's async transactions need a
        // thread with a Looper, such as the main thread.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(
            MatchRepository::deleteAllMatchesInTransaction,
            realm::close,
            (error) -> logTransactionError(realm, error)
        );
    }

    /**
     * Deletes zero or more threads with this id; the dismissed TimedFlag is posted even when no
     * row matched.
     */
    public static void deleteMatch(long matchId, Realm realm) {
        RealmQuery<ChatThread> query = realm.where(ChatThread.class);
        query.equalTo("id", matchId);
        query.findAll().deleteAllFromRealm();

        TimedFlag signal = new TimedFlag();
        signal.matchId = matchId;
        signal.dismissed = true;
        EventBus.getDefault().post(signal);

        Timber.i("Removed match: %d", matchId);
    }

    public static void logDeleteError(Realm realm, Throwable error) {
        Timber.e(error);
        realm.close();
    }

    public static void removeMatch(long matchId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(
            (bgRealm) -> deleteMatch(matchId, bgRealm),
            realm::close,
            (error) -> logDeleteError(realm, error)
        );
    }

    /**
     * Reads on the calling thread and closes the realm only after the request is sent.
     */
    public static void exportMatches() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ChatThread> query = realm.where(ChatThread.class);

        RealmResults<ChatThread> matches = query.findAll();
        LocalMatchesRequest request = new LocalMatchesRequest();
        for (ChatThread match : matches) {
            SafeJsonObject entry = new SafeJsonObject();
            try {
                entry.put("id", match.getId());
                entry.put("lastMessageId", match.getLastMessageId());
                Date lastUpdate = match.getLastPropertiesUpdate();
                TimeZone tz = TimeZone.getTimeZone("UTC");
                // Produces UTC timestamps with milliseconds and a literal Z suffix; the formatter
                // is rebuilt for each match.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                df.setTimeZone(tz);
                // A thread with no last update is exported without a lastUpdate key.
                if (lastUpdate != null) entry.put("lastUpdate", df.format(lastUpdate));

                request.currentMatches.put(entry);
            } catch (JSONException e) {
                // A JSONException drops only that thread's entry; the rest are still exported.
                Timber.e(e);
            }
        }

        request.send();
        realm.close();
    }

    /**
     * Returns true when a new thread was created and false when one was updated or removed; a
     * missing id reads as 0 and throws.
     */
    public final boolean upsertMatch(SafeJsonObject item) throws Exception {
        final long matchId = item.optLong("id");
        if (matchId <= 0) {
            throw new Exception("Invalid match ID");
        }

        if (item.optBoolean("isRemoved")) {
            Timber.v("Match %s is removed", matchId);
            // Removal does not touch Realm here; the delete runs later as an async transaction on
            // the main thread.
            AppUtils.runOnMainThread(() -> removeMatch(matchId));
            return false;
        }

        Realm realm = Realm.getDefaultInstance();
        // Opens a write transaction; every change below is committed together by realm.commitTransaction().
        realm.beginTransaction();
        try {
            RealmQuery<ChatThread> matchQuery = realm.where(ChatThread.class);
            matchQuery.equalTo("id", matchId);

            ChatThread chatThread = matchQuery.findFirst();
            boolean isNewChat = chatThread == null;
            if (isNewChat) {
                ChatThread newThread = new ChatThread();

                Calendar futureDate = Calendar.getInstance();
                futureDate.add(Calendar.YEAR, 1);
                newThread.createdAt = futureDate.getTime();
                newThread.threadId = matchId;
                newThread.hasNewMessages = true;

                // copyToRealm returns the managed copy, and the setters below must act on that
                // copy to be saved.
                chatThread = realm.copyToRealm(newThread);
                Timber.v("Match %s is created", matchId);
            } else {
                Timber.v("Match %s is updated", matchId);
            }

            // The int is narrowed to a byte, so 300 becomes 44 and 256 becomes 0; a result of 0
            // leaves the latest sender unchanged.
            byte participantId = (byte) item.optInt("participantId");
            if (participantId != (byte) 0) {
                chatThread.setLatestSenderId(participantId);
            }

            Date startTime = item.getDate("start");
            if (startTime != null && chatThread.getStart() != startTime) {
                chatThread.setUpdatedAt(startTime);
            }

            Date updateTime = item.getDate("lastUpdate");
            if (updateTime != null && chatThread.getLastPropertiesUpdate() != updateTime) {
                chatThread.setCreatedAt(updateTime);
            }

            SafeJsonObject membersList = item.optJSONObject("participants");
            if (membersList != null) {
                // An existing thread's participant list is emptied and rebuilt from the payload; a
                // new thread starts empty.
                if (! isNewChat) {
                    chatThread.getParticipantModels().clear();
                }

                Iterator<String> stringIterator = membersList.keys();
                while (stringIterator.hasNext()) {
                    String key = stringIterator.next();
                    JSONObject participant = membersList.optJSONObject(key);
                    if (participant == null) {
                        continue;
                    }

                    // Keys must parse as bytes, otherwise NumberFormatException aborts the upsert.
                    byte pid = Byte.parseByte(key);
                    // The local participant is left out of the list.
                    if (chatThread.getLocalParticipantId() != null && chatThread.getLocalParticipantId().equals(pid)) {
                        continue;
                    }

                    // Creates a new managed participant object without a primary key
                    // ChatParticipant must have no primary key, because it is created here without
                    // one.
                    ChatParticipant chatParticipant = realm.createObject(ChatParticipant.class);
                    chatParticipant.setParticipantId(pid);
                    // getString throws when userIdentifier is absent, which aborts the whole item
                    // and rolls it back.
                    chatParticipant.setParticipantName(participant.getString("userIdentifier"));
                    chatThread.getParticipantModels().add(chatParticipant);
                }
            }

            SafeJsonArray messages = item.optJSONArray("messages");
            // A missing or empty messages array leaves the stored messages untouched.
            if (messages != null && messages.length() > 0) {
                chatThread.syncMessages(realm, messages);
            }

            realm.commitTransaction();
            return isNewChat;
        } finally {
            // A failing item is rolled back, and the realm is closed either way.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Each item runs in its own transaction; null items are skipped, and a failing item is logged
     * without stopping the rest.
     */
    public void upsertMatches(SafeJsonArray items) {
        for (int i = 0; i < items.length(); i++) {
            SafeJsonObject item = items.optJSONObject(i);
            if (item == null) continue;

            try {
                upsertMatch(item);
            } catch (Exception e) {
                Timber.w(e);
            }
        }
    }
}

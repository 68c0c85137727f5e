/*
 * Tests how matches from the server are stored in a database, using a fresh named Realm for each
 * test that is deleted afterwards. One test sends a matches reply and reads the result back
 * through MatchesListAdapter, checking the partner's name, the last message and the unread mark.
 * The others store matches beforehand with storeMatch and then apply a clearing matches event, a
 * batch in which one match fails to store, and a match-messages event. Each test closes its Realm
 * instance, which deleteRealm needs.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.model.chat.ChatMessage;
import app.model.chat.ChatThread;
import app.protocol.request.LocalMatchesRequest;
import app.socket.handlers.MatchMessagesHandler;
import app.socket.handlers.MatchesHandler;

import com.galvilio.globalis.adapters.MatchesListAdapter;
import com.galvilio.strangerschat.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Matches and their messages kept in the local database (through MatchRepository), as the matches list reads them. */
@RunWith(RobolectricTestRunner.class)
public class MatchStoreTest {
    /**
     * Match 5, whose own participant is 2 ("me") and whose partner is 1 ("them"). It carries two
     * messages: id 3 from participant 2, and id 4, the latest, from participant 1.
     */
    static final String MATCH = "{\"id\":5,\"participantId\":2,\"start\":\"2020-01-02T03:04:05.000Z\","
            + "\"lastUpdate\":\"2020-01-02T03:04:07.000Z\",\"participants\":{\"1\":{\"userIdentifier\":\"them\"},"
            + "\"2\":{\"userIdentifier\":\"me\"}},\"messages\":["
            + "{\"id\":3,\"sent\":\"2020-01-02T03:04:06.000Z\",\"senderParticipantId\":2,\"text\":\"mine\"},"
            + "{\"id\":4,\"sent\":\"2020-01-02T03:04:07.000Z\",\"senderParticipantId\":1,\"text\":\"theirs\"}]}";

    private RealmConfiguration configuration;

    @Before
    public void openDatabase() {
        Realm.init(RuntimeEnvironment.getApplication());
        // A named file and deleteRealmIfMigrationNeeded, so that a file left with another schema
        // is replaced instead of being migrated.
        configuration = new RealmConfiguration.Builder().name("match-list-test").schemaVersion(2L)
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(configuration);
    }

    @After
    public void deleteDatabase() {
        // Removes the file after every test, so that no test sees another test's rows.
        Realm.deleteRealm(configuration);
    }

    /** A match already in the database, with the app's own participant id if known. */
    static void storeMatch(Realm realm, long id, Byte ownParticipantId) {
        // The given id is stored as latestSenderId; null leaves it empty.
        realm.executeTransaction(r -> {
            ChatThread thread = new ChatThread();
            thread.threadId = id;
            thread.latestSenderId = ownParticipantId;
            r.copyToRealm(thread);
        });
    }

    @Test
    public void aServerMatchesReplyIsStoredAndReadBackAsTheMatchesListShowsIt() throws Exception {
        new LocalMatchesRequest().handleResponse(new SafeJsonObject("{\"matches\":[" + MATCH + "]}"));

        Realm realm = Realm.getDefaultInstance();
        MatchesListAdapter adapter = new MatchesListAdapter(realm.where(ChatThread.class).findAllAsync());
        assertEquals(1, adapter.getCount());
        ChatThread match = adapter.getItem(0);
        assertEquals(5L, match.getThreadId());
        // Participant 2 is the app's own, so the other participant is 1, named "them".
        assertEquals("the partner is the other participant", "them", match.findOtherParticipant().getName());
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // Message 4 is the newest, so its text is the one shown.
        assertEquals("theirs", ((TextView) row.findViewById(R.id.lastMessage)).getText().toString());
        // The newest message comes from participant 1, not the own participant 2, so the row shows
        // the unread mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreadMark).getVisibility());
        realm.close();
    }

    @Test
    public void aMatchesEventThatClearsKeepsTheMatchesItBrings() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Match 9 is in place before the event arrives.
        storeMatch(realm, 9, null);

        // With clear set, match 9 is gone afterwards while match 5 and both of its messages
        // remain, so clearing has to happen before the event's matches are stored.
        new MatchesHandler().handle(new SafeJsonObject("{\"clear\":true,\"matches\":[" + MATCH + "]}"));

        assertNull(realm.where(ChatThread.class).equalTo("id", 9L).findFirst());
        assertEquals(2, realm.where(ChatThread.class).equalTo("id", 5L).findFirst().getMessageModels().size());
        realm.close();
    }

    @Test
    public void aMatchThatFailsToStoreIsRolledBackAndTheNextOneIsStored() throws Exception {
        // The first entry carries only an id and one empty participant, none of the fields MATCH
        // has; the assertions expect it to leave no row while match 5 after it is stored.
        MatchRepository.getInstance().upsertMatches(new SafeJsonArray("[{\"id\":6,\"participants\":{\"1\":{}}}," + MATCH + "]"));

        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(ChatThread.class).equalTo("id", 6L).findFirst());
        assertNotNull(realm.where(ChatThread.class).equalTo("id", 5L).findFirst());
        realm.close();
    }

    @Test
    public void matchMessagesFromTheServerAreAddedToTheirMatchInIdOrder() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Match 7 is stored with 1 as the id passed to storeMatch.
        storeMatch(realm, 7, (byte) 1);

        // Messages 12 and 11 arrive newest first; match 8 is not in the database, so its message
        // has no match to go to.
        new MatchMessagesHandler().handle(new SafeJsonObject("{\"matches\":[{\"id\":7,\"messages\":["
                + "{\"id\":12,\"sent\":\"2020-01-02T03:04:06.000Z\",\"senderParticipantId\":2,\"text\":\"second\"},"
                + "{\"id\":11,\"sent\":\"2020-01-02T03:04:05.000Z\",\"senderParticipantId\":1,\"text\":\"first\"}]},"
                + "{\"id\":8,\"messages\":[{\"id\":1,\"text\":\"to nobody\"}]}]}"));

        ChatThread match = realm.where(ChatThread.class).equalTo("id", 7L).findFirst();
        RealmResults<ChatMessage> messages = match.getMessageModels().sort("id", Sort.ASCENDING);
        assertEquals(2, messages.size());
        assertEquals("first", messages.get(0).getText());
        assertEquals("second", messages.get(1).getText());
        assertEquals(Byte.valueOf((byte) 2), messages.get(1).getSenderParticipantId());
        // The last message id is 12, the highest, even though 11 came later in the array.
        assertEquals(12L, match.getLastMessageId());
        // Message 12 comes from participant 2, not from 1, so the match counts as unread.
        assertTrue("a message from the other participant marks the match unread", match.isUnread());
        // Only match 7 exists, so the event for match 8 created no match.
        assertEquals(1, realm.where(ChatThread.class).findAll().size());
        realm.close();
    }
}

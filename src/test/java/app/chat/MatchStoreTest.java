package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.json.SafeJsonObject;
import app.model.chat.ChatMessage;
import app.model.chat.ChatThread;
import app.socket.handlers.MatchMessagesHandler;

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

/** Matches and their messages kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class MatchStoreTest {
    private RealmConfiguration configuration;

    @Before
    public void openDatabase() {
        Realm.init(RuntimeEnvironment.getApplication());
        configuration = new RealmConfiguration.Builder().name("matches-test").schemaVersion(2L)
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(configuration);
    }

    @After
    public void deleteDatabase() {
        Realm.deleteRealm(configuration);
    }

    @Test
    public void matchMessagesFromTheServerAreAddedToTheirMatchInIdOrder() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            ChatThread thread = new ChatThread();
            thread.threadId = 7;
            thread.latestSenderId = 1;
            r.copyToRealm(thread);
        });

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
        assertEquals(12L, match.getLastMessageId());
        assertTrue("a message from the other participant marks the match unread", match.isUnread());
        assertEquals(1, realm.where(ChatThread.class).findAll().size());
        realm.close();
    }
}

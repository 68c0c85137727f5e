package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.json.SafeJsonObject;
import app.model.chat.ChatThread;
import app.protocol.request.LocalMatchesRequest;
import app.socket.handlers.MatchesHandler;

import com.galvilio.globalis.adapters.MatchesListAdapter;
import com.galvilio.strangerschat.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's match lists stored through MatchRepository, as the matches list reads them. */
@RunWith(RobolectricTestRunner.class)
public class MatchListStoreTest {
    static final String MATCH = "{\"id\":5,\"participantId\":2,\"start\":\"2020-01-02T03:04:05.000Z\","
            + "\"lastUpdate\":\"2020-01-02T03:04:07.000Z\",\"participants\":{\"1\":{\"userIdentifier\":\"them\"},"
            + "\"2\":{\"userIdentifier\":\"me\"}},\"messages\":["
            + "{\"id\":3,\"sent\":\"2020-01-02T03:04:06.000Z\",\"senderParticipantId\":2,\"text\":\"mine\"},"
            + "{\"id\":4,\"sent\":\"2020-01-02T03:04:07.000Z\",\"senderParticipantId\":1,\"text\":\"theirs\"}]}";

    private RealmConfiguration configuration;

    @Before
    public void openDatabase() {
        Realm.init(RuntimeEnvironment.getApplication());
        configuration = new RealmConfiguration.Builder().name("match-list-test").schemaVersion(2L)
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(configuration);
    }

    @After
    public void deleteDatabase() {
        Realm.deleteRealm(configuration);
    }

    @Test
    public void aServerMatchesReplyIsStoredAndReadBackAsTheMatchesListShowsIt() throws Exception {
        new LocalMatchesRequest().handleResponse(new SafeJsonObject("{\"matches\":[" + MATCH + "]}"));

        Realm realm = Realm.getDefaultInstance();
        MatchesListAdapter adapter = new MatchesListAdapter(realm.where(ChatThread.class).findAllAsync());
        assertEquals(1, adapter.getCount());
        ChatThread match = adapter.getItem(0);
        assertEquals(5L, match.getThreadId());
        assertEquals("the partner is the other participant", "them", match.findOtherParticipant().b());
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("theirs", ((TextView) row.findViewById(R.id.lastMessage)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreadMark).getVisibility());
        realm.close();
    }

    @Test
    public void aMatchesEventThatClearsKeepsTheMatchesItBrings() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            ChatThread old = new ChatThread();
            old.threadId = 9;
            r.copyToRealm(old);
        });

        new MatchesHandler().handle(new SafeJsonObject("{\"clear\":true,\"matches\":[" + MATCH + "]}"));

        assertNull(realm.where(ChatThread.class).equalTo("id", 9L).findFirst());
        assertEquals(2, realm.where(ChatThread.class).equalTo("id", 5L).findFirst().getMessageModels().size());
        realm.close();
    }
}

package app.socket;

import static org.junit.Assert.assertTrue;

import com.galvilio.globalis.activities.HomeActivity;

import app.transport.BaseTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The connection's ends: a close that the server begins. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @Test
    public void aCloseFromTheServerIsNoticedAtOnceAndTheAppReconnects() throws Exception {
        ChatServer server = ServerState.start();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            SocketManager manager = SocketManager.getInstance();
            ServerState.await("connected", () -> manager.state == ConnectionState.CONNECTED);
            BaseTransport first = manager.transport;

            long closed = System.currentTimeMillis();
            ServerState.closeSockets(server);
            ServerState.await("the close noticed", () -> first.state == ConnectionState.DISCONNECTED);
            assertTrue(System.currentTimeMillis() - closed < 1000);
            ServerState.await("reconnected", () -> manager.state == ConnectionState.CONNECTED && manager.transport != first);
        } finally {
            server.stop();
        }
    }
}

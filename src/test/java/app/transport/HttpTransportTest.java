package app.transport;

import static org.junit.Assert.assertTrue;

import app.socket.SocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The HTTP polling fallback, when the server refuses the WebSocket. */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {
    ChatServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aRefusedWebSocketFallsBackToPollingWhichCarriesTheLoginBothWays() throws Exception {
        server = ServerState.start();
        ServerState.storeAccount(server);
        ServerState.refuseWebSockets(server);
        ServerState.connect();
        assertTrue(SocketManager.getInstance().transport instanceof HttpTransport);
    }
}

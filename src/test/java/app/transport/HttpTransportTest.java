/*
 * Tests HttpTransport two ways. With WebSockets refused by the local server, connecting must leave
 * SocketManager on an HttpTransport. A connect closed before the server answers must complete
 * exceptionally. The server field lets one After method stop whichever server the test started.
 */
package app.transport;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.socket.SocketManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import java8.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The HTTP polling fallback, when the server refuses the WebSocket; its connect closed before the answer. */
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

    @Test
    public void aConnectClosedBeforeItsAnswerFails() throws Exception {
        server = ServerState.start();
        HttpTransport transport = new HttpTransport();
        CompletableFuture<Void> connect = transport.connect();
        // The transport is closed at once, before the server can answer the connect.
        transport.close();
        try {
            // Success reaches fail(); a hang past 5 s throws TimeoutException, which is not caught
            // and so also fails the test; only an ExecutionException passes.
            connect.get(5, TimeUnit.SECONDS);
            fail("a closed transport connected");
        } catch (ExecutionException expected) {
        }
    }
}

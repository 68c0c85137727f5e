/*
 * Covers three parts of SocketManager. A close begun by the server must be noticed within a second
 * and followed by a reconnect on a new transport. A disconnect must complete every pending emit
 * while the server answers some of them. A server message that carries an id must get an
 * acknowledgement.
 */
package app.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvilio.globalis.activities.HomeActivity;

import app.core.json.SafeJsonArray;
import app.protocol.request.HeartbeatRequest;
import app.transport.BaseTransport;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import java8.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatServer;
import server.ServerState;

/** The connection's ends: a close that the server begins, and a disconnect with emits pending; a server message's acknowledgement. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    @Test
    public void aCloseFromTheServerIsNoticedAtOnceAndTheAppReconnects() throws Exception {
        ChatServer server = ServerState.start();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            SocketManager manager = SocketManager.getInstance();
            ServerState.await("connected", () -> manager.state == ConnectionState.CONNECTED);
            // The first transport is kept so the reconnect can be told apart: the manager must end
            // up connected through a different transport object.
            BaseTransport first = manager.transport;

            long closed = System.currentTimeMillis();
            ServerState.closeSockets(server);
            ServerState.await("the close noticed", () -> first.state == ConnectionState.DISCONNECTED);
            // The bound is 1000 ms from the close to DISCONNECTED.
            assertTrue(System.currentTimeMillis() - closed < 1000);
            ServerState.await("reconnected", () -> manager.state == ConnectionState.CONNECTED && manager.transport != first);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDisconnectWhileAcknowledgementsArriveEndsEveryPendingEmit() throws Exception {
        ChatServer server = ServerState.start();
        try {
            ServerState.connect();
            // The test uses the server's protocol object as a lock: it sends and disconnects while
            // holding it, and a failed emit's callback waits on it, which releases it so the
            // server can answer the other emits meanwhile.
            Object serverLock = ServerState.protocol(server);
            List<CompletableFuture<Void>> sent = new ArrayList<>();
            synchronized (serverLock) {
                for (int i = 0; i < 3; i++) {
                    CompletableFuture<Void> emit = new HeartbeatRequest().send();
                    sent.add(emit);
                    // The first emit that the disconnect fails lets the server answer the others meanwhile
                    emit.whenComplete((v, error) -> {
                        // Each waiting callback gives up after 5000 ms, so the test cannot hang if
                        // some emit never completes.
                        long end = System.currentTimeMillis() + 5000;
                        try {
                            // Only failed emits wait (error is non-null), and each waits until all
                            // three futures are done, checking every 20 ms.
                            while (error != null && !sent.stream().allMatch(CompletableFuture::isDone)
                                    && System.currentTimeMillis() < end) serverLock.wait(20);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
                // The disconnect is issued only once all three heartbeats are registered as
                // pending.
                ServerState.await("the emits pending", () -> PendingEmit.pendingEmits.size() >= 3);
                SocketManager.getInstance().disconnect(CloseReason.REQUESTED);
            }
            // After the disconnect, every future must be done and the pending set empty, including
            // emits whose acknowledgement arrived during it.
            for (CompletableFuture<Void> emit : sent) assertTrue(emit.isDone());
            assertTrue(PendingEmit.pendingEmits.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServerMessageThatCarriesAnIdIsAcknowledged() throws Exception {
        List<SafeJsonArray> sent = new ArrayList<>();
        SocketManager manager = SocketManager.getInstance();
        // A stub transport records outgoing events instead of sending them, so this test needs no
        // server.
        manager.transport = new BaseTransport() {
            @Override public void send(SafeJsonArray event) { sent.add(event); }
            @Override public void onConnected() { }
        };
        // The state is set by hand so the manager treats the stub as a live connection.
        manager.state = ConnectionState.CONNECTED;
        String id = UUID.randomUUID().toString();

        // The third array element is the message id.
        manager.onMessage(new SafeJsonArray("[\"chatTypingState\",{\"chatIdentifier\":\"chat\",\"typing\":true},\"" + id + "\"]"));

        // Exactly one event must go out: an acknowledgement whose payload's messageId echoes the
        // id.
        assertEquals(1, sent.size());
        assertEquals("acknowledgement", sent.get(0).getString(0));
        assertEquals(id, sent.get(0).getJSONObject(1).getString("messageId"));
    }
}

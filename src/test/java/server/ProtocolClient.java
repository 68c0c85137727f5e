/*
 * Speaks the app's socket protocol over a plain WebSocket, acting as a second user in tests. Each
 * frame is a JSON array of title, data and, for requests, a message id. onMessage queues every
 * incoming frame in received and wakes waiters; request sends a frame and waits for the
 * acknowledgement carrying its id, next blocks up to 5 s for a matching frame, and poll takes one
 * without waiting. A frame is removed once taken, so each is handed out at most once.
 */
package server;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** A plain client speaking the app's socket protocol, for tests that need a second user. */
public class ProtocolClient extends WebSocketClient {
    /**
     * Guarded by this object's monitor; every read and write happens in a synchronized method.
     */
    final List<JSONArray> received = new ArrayList<>();

    public ProtocolClient(String baseUrl) throws Exception {
        // "http" becomes "ws" (so "https" becomes "wss"), with "/websocket" added to the path.
        super(new URI(baseUrl.replaceFirst("^http", "ws") + "/websocket"));
        // The constructor blocks for up to 5 s and throws when the connection does not open.
        if (!connectBlocking(5, TimeUnit.SECONDS)) throw new IllegalStateException("Not connected");
    }

    /** Sends an event and returns the messageData of its acknowledgement. */
    public JSONObject request(String event, JSONObject data) throws Exception {
        // A random UUID lets the acknowledgement be matched to this request even when others are
        // in flight.
        String id = UUID.randomUUID().toString();
        send(new JSONArray().put(event).put(data).put(id).toString());
        return next("acknowledgement", m -> id.equals(m.optString("messageId"))).getJSONObject("messageData");
    }

    /** Waits for the next message with this title. */
    public JSONObject next(String event) throws Exception {
        return next(event, m -> true);
    }

    public synchronized JSONObject next(String event, java.util.function.Predicate<JSONObject> filter) throws Exception {
        // There is a 5 s deadline; wait() releases the monitor, so onMessage can add frames and
        // notifyAll wakes this loop to poll again.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            JSONObject found = poll(event, filter);
            if (found != null) return found;
            long left = end - System.currentTimeMillis();
            // The error lists every frame still untaken, to show what did arrive.
            if (left <= 0) throw new AssertionError("No '" + event + "' received; got " + received);
            wait(left);
        }
    }

    /** Takes the first message with this title received so far; null if there is none. */
    public synchronized JSONObject poll(String event, java.util.function.Predicate<JSONObject> filter) throws Exception {
        for (Iterator<JSONArray> it = received.iterator(); it.hasNext(); ) {
            JSONArray m = it.next();
            // Frames are taken in arrival order; the first whose title and data match is removed,
            // and the rest stay queued.
            if (m.getString(0).equals(event) && filter.test(m.getJSONObject(1))) {
                it.remove();
                return m.getJSONObject(1);
            }
        }
        return null;
    }

    @Override
    public synchronized void onMessage(String message) {
        try {
            received.add(new JSONArray(message));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        notifyAll();
    }

    @Override public void onOpen(ServerHandshake handshake) { }
    @Override public void onClose(int code, String reason, boolean remote) { }
    @Override public void onError(Exception ex) { }
}

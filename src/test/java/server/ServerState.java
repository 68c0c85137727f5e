package server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galvilio.globalis.App;

import app.chat.UserSession;
import app.main.ConnectionConfig;
import app.socket.ConnectionState;
import app.socket.SocketManager;
import app.transport.BaseTransport;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.json.JSONObject;

/**
 * For tests of the app against the local server: points the app at a server, signs the app in
 * with an account made by a plain client, waits on the main looper, and reads or pushes what the
 * server holds for a user.
 */
public final class ServerState {
    private ServerState() {
    }

    /** Starts a server on a free port and points the app at it. */
    public static ChatServer start() throws Exception {
        // Port 0 lets the server take a free port.
        ChatServer server = ChatServer.start(0, null);
        // Static, so every later connect in this JVM uses this server until another start.
        BaseTransport.serverUrl = server.baseUrl();
        return server;
    }

    /** Registers an account with a plain client and stores its credentials as the app's; returns its id. */
    public static String storeAccount(ChatServer server) throws Exception {
        return storeAccount(server, null, false);
    }

    /** The same, the account given this profile first (none when null), and the disclaimer agreed if asked. */
    public static String storeAccount(ChatServer server, JSONObject profile, boolean disclaimerAgreed) throws Exception {
        ProtocolClient client = new ProtocolClient(server.baseUrl());
        client.request("handshake", new JSONObject().put("platformUniqueIdentifier", "other"));
        JSONObject account = client.request("localRegistration", new JSONObject());
        if (profile != null) client.request("localEditProfile", new JSONObject().put("profile", profile));
        client.closeBlocking();
        return storeCredentials(account, disclaimerAgreed);
    }

    /** Stores the credentials of an account that a client registered as the app's (and the disclaimer agreed if asked); returns its id. */
    public static String storeCredentials(JSONObject account, boolean disclaimerAgreed) throws Exception {
        App app = App.getInstance();
        SharedPreferences.Editor preferences = app.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).edit()
                .putString("userIdentifier", account.getString("userIdentifier"))
                .putString("userSecret", account.getString("userSecret"));
        // When false, nothing is written, so an earlier stored agreement stays.
        if (disclaimerAgreed) preferences.putBoolean("disclaimerAgreed", true);
        // commit writes before returning, so loadUserCredentials reads the new values.
        preferences.commit();
        UserSession.loadUserCredentials(app);
        return account.getString("userIdentifier");
    }

    /** Stops the server's WebSocket side; its HTTP polling fallback still answers. */
    public static void refuseWebSockets(ChatServer server) throws InterruptedException {
        // Waits up to 1000 ms for the WebSocket side to close.
        server.sockets.stop(1000);
    }

    /** A log handler that adds each message the server logs to the list. */
    public static Handler recorder(List<String> lines) {
        return new Handler() {
            // getMessage is the unformatted message; log parameters are not filled in.
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
    }

    /** Connects the app's socket (logging in with stored credentials) and waits until it is up. */
    public static void connect() throws Exception {
        // The promise completing is not taken as being up. The state must also read CONNECTED.
        SocketManager.getInstance().connect().get(10, TimeUnit.SECONDS);
        await("connected", () -> SocketManager.getInstance().state == ConnectionState.CONNECTED);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before the deadline, so it is always checked at least once, even
        // after a slow idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs what other threads posted to the main looper, such as answers delivered
            // there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting until " + what);
            // The pause lets the server and socket threads make progress between checks.
            Thread.sleep(20);
        }
    }

    /** The push token the server holds for a user. */
    public static String fcmToken(ChatServer server, String userId) {
        // Read under the server's lock, so it never sees a half-made change. Gives null for an
        // unknown user.
        synchronized (server.protocol) {
            Protocol.User user = server.protocol.users.get(userId);
            return user != null ? user.fcmToken : null;
        }
    }

    /** The server's lock: while a test holds it, the server answers nothing. */
    public static Object protocol(ChatServer server) {
        return server.protocol;
    }

    /** The server closes every WebSocket it holds, as it begins a close itself. */
    public static void closeSockets(ChatServer server) {
        // 1000 is the WebSocket normal-closure code.
        for (org.java_websocket.WebSocket ws : server.sockets.getConnections()) ws.close(1000, "closed by the server");
    }

    /** Pushes an event to every connected session of a user, as the server's own pushes go. */
    public static void push(ChatServer server, String userId, String event, JSONObject data) {
        // Pushed and flushed inside the server's lock, so the server answers nothing in between.
        synchronized (server.protocol) {
            server.protocol.pushUser(server.protocol.users.get(userId), null, event, data);
            server.protocol.flush();
        }
    }
}

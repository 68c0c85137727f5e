/*
 * Holds the one socket connection: it picks a transport, authenticates, sends events and
 * dispatches incoming messages. connect tries a WebSocket first and falls back to HTTP polling if
 * that fails. Once a transport is up, authenticate either validates the stored session or runs a
 * handshake, logging in again to a local account if credentials exist. onLoginResult then
 * completes the connect future and sets CONNECTED. emit frames messages as [event, data, id] and
 * tracks acknowledged ones in PendingEmit's map; disconnect fails those, posts a SyncState and may
 * schedule a reconnect one second later.
 */
package app.socket;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvilio.globalis.App;
import com.galvilio.globalis.misc.exceptions.InvalidSessionException;
import com.galvilio.globalis.misc.exceptions.SilentException;

import f.f.d.j.e.k.AppHelpers;
import app.chat.UserSession;
import app.socket.handlers.AlertHandler;
import app.socket.handlers.MessageHandler;
import app.socket.handlers.AuthenticationHandler;
import app.socket.handlers.LocalFriendRequestHandler;
import app.socket.handlers.LocationUpdateHandler;
import app.socket.handlers.PremiumUpdateHandler;
import app.socket.handlers.ProfileHandler;
import app.socket.handlers.LocalSocketHandler;
import app.socket.handlers.LocalUserHandler;
import app.socket.handlers.MatchMessagesHandler;
import app.socket.handlers.MatchRemoveHandler;
import app.socket.handlers.MatchesHandler;
import app.socket.handlers.RequestMatchesSyncHandler;
import app.socket.handlers.ChatMessageHandler;
import app.socket.handlers.RtcHandler;
import app.socket.handlers.ChatTypingHandler;
import app.socket.handlers.DiscoverChatStartHandler;
import app.socket.handlers.ChatStopHandler;
import app.socket.handlers.DiscoverStatisticsHandler;
import app.transport.BaseTransport;
import app.transport.HttpTransport;
import app.transport.WebSocketTransport;
import app.protocol.request.HandshakeRequest;
import app.protocol.request.LocalLoginRequest;
import app.protocol.request.LocalSessionValidationRequest;
import app.model.SyncState;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;

import java8.util.concurrent.CompletableFuture;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Timer;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import static timber.log.Timber.e;
import static timber.log.Timber.i;
import static timber.log.Timber.v;
import static timber.log.Timber.w;

public class SocketManager {
    /**
     * Created when the class loads, which also constructs a ConnectionToaster.
     */
    public static SocketManager instance = new SocketManager();
    /**
     * Maps an incoming message title to its handler class. onMessage creates a new handler by
     * reflection for each message, so every class needs an accessible no-argument constructor.
     */
    public static HashMap<String, Class<? extends MessageHandler>> messageTypes;
    static {
        messageTypes = new HashMap<>();
        messageTypes.put("alert", AlertHandler.class);
        messageTypes.put("chatMessage", ChatMessageHandler.class);
        messageTypes.put("chatRTC", RtcHandler.class);
        messageTypes.put("discoverChatStart", DiscoverChatStartHandler.class);
        messageTypes.put("chatStop", ChatStopHandler.class);
        messageTypes.put("discoverStatistics", DiscoverStatisticsHandler.class);
        messageTypes.put("locationUpdate", LocationUpdateHandler.class);
        messageTypes.put("matches", MatchesHandler.class);
        messageTypes.put("matchMessages", MatchMessagesHandler.class);
        messageTypes.put("matchRemove", MatchRemoveHandler.class);
        messageTypes.put("premiumUpdate", PremiumUpdateHandler.class);
        messageTypes.put("authentication", AuthenticationHandler.class);
        messageTypes.put("localFriendRequest", LocalFriendRequestHandler.class);
        messageTypes.put("profile", ProfileHandler.class);
        messageTypes.put("localUser", LocalUserHandler.class);
        messageTypes.put("requestMatchesSync", RequestMatchesSyncHandler.class);
        messageTypes.put("chatTypingState", ChatTypingHandler.class);
        messageTypes.put("localSocket", LocalSocketHandler.class);
    }

    /**
     * Set by the first connect result, so analytics logs the initial outcome only once per
     * manager.
     */
    public boolean initialConnectionReported = false;
    public ConnectionState state = ConnectionState.DISCONNECTED;
    public BaseTransport transport;
    /**
     * Becomes true after the first successful login and is not reset in this class. It decides
     * whether a close counts as temporary and whether a SyncState is marked syncing.
     */
    public boolean hasConnected = false;
    /**
     * Non-null while a reconnect is pending. disconnect schedules a new reconnect only when this
     * is null, and ReconnectTask clears it before connecting.
     */
    public Timer reconnectTimer;
    /**
     * When set, authenticate validates this session instead of starting a handshake.
     */
    public String sessionId;
    public String socketId;

    public SocketManager() {
        new ConnectionToaster();
    }

    public static SocketManager getInstance() {
        if (instance == null)
            instance = new SocketManager();

        return instance;
    }

    /**
     * Returns false at once unless DISCONNECTED, so a second call while connecting or connected
     * opens no other transport. Otherwise the future completes with true after login, or false
     * when a transport or login step fails.
     */
    public CompletableFuture<Boolean> connect() {
        // Check current state
        if (!isDisconnected()) {
            Exception exception = new Exception("Can't connect when not in disconnected state");
            w(exception);
            return CompletableFuture.completedFuture(false);
        }

        setState(ConnectionState.CONNECTING);

        // Attempt to establish a connection trying the following protocols:
        // - WebSocket
        // - HTTP polling
        CompletableFuture<Boolean> promise = new CompletableFuture<>();
        // Hooked onto every connect's future, but reportInitialConnection's flag lets only the
        // first result reach analytics.
        promise.thenAccept(this::reportInitialConnection);
        WebSocketTransport webSocketTransport = new WebSocketTransport();
        // A WebSocket error doesn't fail the promise: onTransportFallback tries HTTP polling next.
        webSocketTransport.connect().whenComplete((unused, error) -> onTransportFallback(webSocketTransport, promise, unused, error));

        return promise;
    }

    /**
     * Does nothing when already DISCONNECTED, so repeated calls post no duplicate SyncState and
     * schedule no duplicate reconnect.
     */
    public void disconnect(CloseReason reason) {
        // Set internal state to disconnected
        ConnectionState oldState = state;
        if (oldState.equals(ConnectionState.DISCONNECTED))
            return;

        // The state changes before the transport closes, so a disconnect triggered while closing
        // stops at the check above.
        setState(ConnectionState.DISCONNECTED);

        if (transport != null) {
            transport.close();
            transport = null;
        }

        // Abort any incomplete acknowledgement timeout tasks
        Iterator<PendingEmit> iterator = PendingEmit.pendingEmits.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onTimeout();
            try {
                iterator.remove();
            } catch (ConcurrentModificationException e) {
                w(e);
            }
        }

        // Give signal to App that we've lost connection
        boolean temporary = reason.equals(CloseReason.ERROR) && this.hasConnected &&
                App.getInstance() != null && !App.getInstance().inBackground;
        // temporary needs an ERROR close, at least one earlier login and the app in the
        // foreground, so a DENIED close or an ERROR on the very first connect is never temporary.
        // A SyncState is posted when leaving CONNECTED, on any DENIED close, or before any login
        // has succeeded. A failed retry while CONNECTING after an earlier success posts nothing,
        // so the toast isn't repeated.
        if (oldState.equals(ConnectionState.CONNECTED) || reason.equals(CloseReason.DENIED) ||
                !this.hasConnected) {
            SyncState syncState = new SyncState();
            syncState.connected = false;
            syncState.closeReason = reason;
            syncState.temporary = temporary;
            // syncing hides the toast for requested closes and for every close before the first
            // login.
            syncState.syncing = reason.equals(CloseReason.REQUESTED) || !this.hasConnected;
            EventBus.getDefault().post(syncState);
        }

        // Schedule a re-connect
        if (temporary && reconnectTimer == null) {
            // A failed reconnect ends in disconnect(ERROR), which is temporary again while the app
            // is in the foreground. Retries therefore repeat every second until one succeeds or
            // the app is in the background.
            reconnectTimer = new Timer("ReconnectTimer", true);
            reconnectTimer.schedule(new ReconnectTask(this), 1000L);
            v("Reconnect scheduled in %sms", 1000L);
        }
    }

    /**
     * Before CONNECTED, only the four authentication events may be sent. Any other event gets an
     * already failed future, not an exception, while a missing transport does throw.
     */
    public CompletableFuture<SafeJsonObject> emit(String event, SafeJsonObject data, boolean ack) throws Exception {
        if (!(
                state == ConnectionState.CONNECTED || event.equals("handshake") ||
                event.equals("localSessionValidation") || event.equals("heartbeat") ||
                event.equals("localLogin")
        )) {
            // Not allowed to send this message as at the moment we're not connected or
            // authenticated
            return CompletableFuture.failedFuture(
                    new SilentException(
                            String.format("Failed to emit '%s' due to missing connection", event)
                    )
            );
        }

        // Make sure transport is available
        if (transport == null)
            throw new SilentException("No transport available");

        // Encode data into JSON array
        SafeJsonArray jsonPayload = new SafeJsonArray();
        // The message is a JSON array [event, data] or, with ack, [event, data, messageId];
        // onMessage reads incoming messages at the same positions.
        jsonPayload.put(event);
        jsonPayload.put(data);

        // Transmit message with acknowledgement if needed
        CompletableFuture<SafeJsonObject> future = null;
        // Without ack this returns null, not a completed future, so callers that pass false must
        // not chain on the result.
        if (ack) {
            String messageId = UUID.randomUUID().toString();
            jsonPayload.put(messageId);

            // The 7000 ms timeout starts here, and the entry goes into the map before send, so
            // even an immediate acknowledgement finds it.
            PendingEmit pendingEmit = new PendingEmit(messageId, event);
            future = pendingEmit.future;
            PendingEmit.pendingEmits.put(messageId, pendingEmit);
        }
        transport.send(jsonPayload);

        return future;
    }

    /**
     * Objects.equals makes a repeat of the same id, null included, a no-op that logs nothing.
     */
    public void setSocketId(String newSocketId) {
        if (Objects.equals(socketId, newSocketId))
            return;

        socketId = newSocketId;
        i("Socket identifier changed: %s", socketId);
    }

    public boolean isDisconnected() {
        return this.state == ConnectionState.DISCONNECTED;
    }

    /**
     * The flag is set before anything else, so only the first result is logged.
     */
    public void reportInitialConnection(Boolean success) {
        if (this.initialConnectionReported)
            return;
        else
            this.initialConnectionReported = true;

        if (!success) {
            Exception ex = new Exception("Initial connection failed");
            w(ex);
        }

        App app = App.getInstance();
        if (app != null) {
            // The event name is "initial_connection_state_connected" or
            // "initial_connection_state_disconnected".
            FirebaseAnalytics.getInstance(app).logEvent(
                    String.format(
                            "initial_connection_state_%s", success ? "connected" : "disconnected"
                    ),
                    null
            );
        }
    }

    /**
     * The last step of the HTTP fallback: no transport is left to try, so an error closes this one
     * and disconnects with ERROR, which may schedule a reconnect.
     */
    public void onTransportConnected(BaseTransport transport, CompletableFuture promise, Void unused, Throwable error) {
        if (error != null) {
            // Failed to establish connection using current transport, give up & disconnect
            w(error);
            transport.close();
            disconnect(CloseReason.ERROR);

            promise.complete(false);
            return;
        } else {
            // We're connected with a transport, so keep it
            this.transport = transport;
        }

        authenticate(promise);
    }

    /**
     * Callback for the WebSocket attempt. On error it chains onTransportConnected for an
     * HttpTransport; on success it keeps the WebSocket. Both paths end in authenticate.
     */
    public void onTransportFallback(BaseTransport transport, CompletableFuture promise,
                                    Void unused, Throwable error) {
        HttpTransport httpTransport;
        if (error != null) {
            // Failed to connect using current transport, try falling back to alternative one
            w(error);

            // Try falling back on HTTP polling
            transport.close();
            httpTransport = new HttpTransport();
            CompletableFuture<Void> future = httpTransport.connect();

            // Continue once the fallback transport has connected
            future.whenComplete((result, connectError) -> onTransportConnected(httpTransport, promise, result, connectError));
            return;
        } else {
            // We're connected with a transport, so keep it
            this.transport = transport;
        }

        authenticate(promise);
    }

    /**
     * A non-null result is the reason the login was refused (DENIED from finishConnect); null with
     * no error means the login succeeded.
     */
    public void onLoginResult(CompletableFuture<Boolean> promise, CloseReason result, Throwable error) {
        if (error != null) {
            // We have a weird thing preventing us from properly validating the user's
            // session, so disconnect
            w(error);
            disconnect(CloseReason.ERROR);
            promise.complete(false);
            return;
        } else if (result != null) {
            // Session is invalid server is refusing our connection
            disconnect(result);
            promise.complete(false);
            return;
        }

        // Set connection state to connected
        promise.complete(true);
        // The promise completes before the state becomes CONNECTED. Callbacks that run during
        // complete still see CONNECTING, and any emit they make other than an authentication event
        // fails.
        setState(ConnectionState.CONNECTED);

        SyncState syncState = new SyncState();
        syncState.connected = true;
        // Only the first successful login is marked syncing, so it shows no toast while reconnects
        // show "restored". hasConnected is set after the post, so this check still sees the old
        // value.
        syncState.syncing = !hasConnected;
        EventBus.getDefault().post(syncState);
        hasConnected = true;
    }

    /**
     * Answers a message that carried an id with the given acknowledgement body.
     */
    public void acknowledge(String messageId, SafeJsonObject ackData) {
        try {
            SafeJsonObject data = new SafeJsonObject();
            data.put("messageId", messageId);
            data.put("messageData", ackData);
            // While not CONNECTED, emit returns a failed future that is ignored here; a missing
            // transport throws and is logged.
            emit("acknowledgement", data, false);
        } catch (Exception e) {
            w(e);
        }
    }

    public void onMessage(SafeJsonArray message) {
        // Get optional incoming message id
        String messageId = message.getStringOrNull(2);
        // Only a UUID-shaped id is kept: hex digits in any case, version digit 0 to 5, variant 8,
        // 9, a or b. Anything else, such as "abc", counts as no id and gets no acknowledgement.
        if (messageId == null || messageId.isEmpty() || !messageId.matches(
                "(?i)^[0-9a-f]{8}-[0-9a-f]{4}-[0-5][0-9a-f]{3}-[089ab][0-9a-f]{3}-[0-9a-f]{12}$")) {
            messageId = null;
        }

        // Pre-generate an error-free acknowledgement response
        SafeJsonObject ackData = new SafeJsonObject();
        // The "error": 0 ack body answers a message that carries an id, whether its title is
        // valid or not.
        try {
            ackData.put("error", 0);
        } catch (Exception e) {
            w(e);
        }

        // Extract message title from received message
        String rawTitle = message.getStringOrNull(0);
        Exception error;
        if (rawTitle == null || rawTitle.isEmpty()) {
            // Possible incompatibility
            error = new Exception("Invalid message title");
            w(error);

            if (messageId != null) {
                acknowledge(messageId, ackData);
            }

            return;
        }

        // Extract message payload from data package
        SafeJsonObject rawData = message.optJSONObject(1);
        // A missing or non-object payload becomes an empty object, so neither the handlers nor the
        // acknowledgement path see null.
        if (rawData == null)
            rawData = new SafeJsonObject();

        // Handle message
        if (rawTitle.equals("acknowledgement")) {
            // Extract message id from data package
            String emitMessageId = rawData.getStringOrNull("messageId");
            if (emitMessageId == null || emitMessageId.isEmpty()) {
                error = new Exception("Received invalid acknowledgement message id");
                w(error);
                // An incoming acknowledgement never gets an acknowledgement back, on any path,
                // unlike other titled messages.
                return;
            }

            // Does acknowledgement's message id exist in unacknowledged map?
            PendingEmit pendingEmit = PendingEmit.pendingEmits.get(emitMessageId);
            // An id already removed by its timeout or by disconnect lands here, so a late
            // acknowledgement is dropped.
            if (pendingEmit == null) {
                i("Unknown acknowledgement message");
                return;
            }

            // Remove pending emit from tracking map
            PendingEmit.pendingEmits.remove(emitMessageId);

            // Cancel acknowledgement timeout task
            if (pendingEmit.timeoutTimer != null) {
                // Cancelling stops the timer, so it won't remove the entry and fail the future
                // after this success.
                pendingEmit.timeoutTimer.cancel();
                pendingEmit.timeoutTimer = null;
            }

            // Extract server's acknowledgement response from data package
            SafeJsonObject ackMessageData = rawData.optJSONObject("messageData");
            // Callers receive an empty object, not null, when the server sends no messageData.
            if (ackMessageData == null)
                ackMessageData = new SafeJsonObject();

            // Complete completable future
            CompletableFuture<SafeJsonObject> future = pendingEmit.future;
            // The future is null once onTimeout has run, for example when disconnect times out
            // this entry after the lookup above.
            if (future == null) {
                NullPointerException ex = new NullPointerException("Completable future is null");
                w(ex);
                return;
            } else {
                // Clearing the field makes any later onTimeout skip this future.
                pendingEmit.future = null;
            }

            future.complete(ackMessageData);
        } else {
            // Attempt to handle message using message handlers
            MessageHandler handler = null;
            try {
                // A title missing from messageTypes leaves handler null; the message is only
                // logged, but it is still acknowledged.
                Class<? extends MessageHandler> handlerClass = SocketManager.messageTypes.get(rawTitle);
                if (handlerClass != null)
                    handler = handlerClass.newInstance();
            } catch (Exception e) {
                e(e);
                // Returning here skips the acknowledgement. An exception thrown inside handle
                // below is only logged and still acknowledged.
                return;
            }

            if (handler != null) {
                try {
                    handler.handle(rawData);
                } catch (Exception e) {
                    w(e);
                }
            } else {
                // We're unable to process this message as no handler is available for its type
                v("Unknown message title '%s'", rawTitle);
            }

            if (messageId != null) {
                acknowledge(messageId, ackData);
            }
        }
    }

    /**
     * Equal states are ignored, so analytics logs each transition once, as "connection_state_"
     * plus AppHelpers.stateName.
     */
    public void setState(ConnectionState newState) {
        if (newState.equals(this.state))
            return;

        state = newState;
        String stateName = AppHelpers.stateName(newState);
        i("Connection state changed: %s", stateName);

        App app = App.getInstance();
        if (app != null) {
            FirebaseAnalytics.getInstance(app).logEvent(
                    String.format("connection_state_%s", stateName),
                    null
            );
        }
    }

    /**
     * Used when the stored session has expired: it runs a new handshake and resolves the promise
     * through finishConnect.
     */
    public final void reauthenticate(CompletableFuture<CloseReason> promise) {
        HandshakeRequest request = new HandshakeRequest();

        CompletableFuture<Void> future = request.send();
        future.whenComplete((result, error) -> finishConnect(promise, result, error));
    }

    /**
     * Completes the auth promise with DENIED if the handshake failed, and with null when there is
     * no local account or the local login succeeded. A failed local login completes it
     * exceptionally. onLoginResult turns these into disconnect(DENIED), CONNECTED and
     * disconnect(ERROR) respectively.
     */
    public static void finishConnect(CompletableFuture<CloseReason> promise, Void unused, Throwable error) {
        if (error != null) {
            promise.complete(CloseReason.DENIED);
            return;
        }

        // If userIdentifier is set, the user has logged in to a local account
        if (UserSession.userIdentifier == null || UserSession.userSecret == null) {
            // No local account, we can pretend we have a valid session
            promise.complete(null);
            return;
        }

        // We need to re-login to our local account...
        LocalLoginRequest request = new LocalLoginRequest();
        CompletableFuture<Void> future = request.send();
        future.whenComplete((result, loginError) -> {
            if (loginError != null) {
                promise.completeExceptionally(loginError);
                return;
            }

            promise.complete(null);
        });
    }

    public final void authenticate(CompletableFuture<Boolean> promise) {
        // Check if session identifier exists
        CompletableFuture<CloseReason> authPromise = new CompletableFuture<>();
        // Each branch below ends by completing authPromise once its request's future completes,
        // which passes control to onLoginResult.
        authPromise.whenComplete((value, error) -> onLoginResult(promise, value, error));
        if (sessionId != null) {
            // Validate existing session
            LocalSessionValidationRequest request = new LocalSessionValidationRequest();
            request.sessionIdentifier = sessionId;
            CompletableFuture<Void> future = request.send();
            future.whenComplete((unused, error) -> {
                if (error != null) {
                    // Only an InvalidSessionException leads to a new handshake; any other
                    // validation error ends as disconnect(ERROR).
                    if (error instanceof InvalidSessionException) {
                        // Session has expired, get a new one
                        reauthenticate(authPromise);
                    } else {
                        // An error occurred
                        authPromise.completeExceptionally(error);
                    }
                    return;
                }

                authPromise.complete(null);
            });
        } else {
            // Connect to new session
            HandshakeRequest request = new HandshakeRequest();
            CompletableFuture<Void> future = request.send();
            future.whenComplete((result, error) -> finishConnect(authPromise, result, error));
        }
    }
}

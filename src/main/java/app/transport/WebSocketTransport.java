/*
 * Carries the protocol over one OkHttp WebSocket. connect() opens it with the known socket
 * identifier as a query parameter, and send() writes each event as one text frame. Incoming text
 * frames are parsed as JSON arrays and handed to the SocketManager. The listener sets CONNECTED on
 * open and DISCONNECTED on close or failure, settling the future that connect() returned. Once
 * connected, a heartbeat timer sends a request every five seconds and closes the transport when
 * replies stop coming.
 */
package app.transport;

import app.core.json.SafeJsonArray;
import app.socket.ConnectionState;
import app.socket.SocketManager;
import app.protocol.request.HeartbeatRequest;
import app.protocol.request.ServerRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import java8.util.concurrent.CompletableFuture;

public class WebSocketTransport extends BaseTransport {

    public WebSocket socket;
    public OkHttpClient httpClient = new OkHttpClient.Builder()
            .callTimeout(4, TimeUnit.SECONDS)
            .build();
    public Timer heartbeatTimer;
    /**
     * Heartbeat ticks since the last successful reply. It is reset by a success, by a timeout
     * close and by connect().
     */
    public short missedHeartbeats = 0;

    static {
        transportName = "WebSocket";
    }

    public WebSocketTransport() {
        baseUrl = serverUrl + "/websocket";
    }

    @Override
    public void close() {
        // Setting DISCONNECTED first makes the listener callbacks triggered by the socket close
        // below return early.
        super.close();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (socket != null) {
            // Code 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
            httpClient.dispatcher().executorService().shutdown();
        }
    }

    @Override
    public void onConnected() {
        // Only one heartbeat timer runs at a time. close() nulls it, so a later connection starts
        // a new one.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer(true);
            // The first beat comes 5 s after connecting and then every 5 s. With no replies, ticks
            // one to four raise the count to 4, and the fifth tick sees 4 > 3 and closes, about 25
            // s after the last success.
            heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Close the transport once more than three heartbeats went unanswered
                    if (missedHeartbeats > 3) {
                        missedHeartbeats = 0;
                        Timber.v("Triggered %s transport close due to heartbeat timeout", transportName);
                        // close() sets DISCONNECTED, which can make the SocketManager disconnect
                        // with an error.
                        close();
                        return;
                    }
                    missedHeartbeats++;
                    ServerRequest request = new HeartbeatRequest();
                    request.listener = new ServerRequest.Listener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed heartbeat is only logged. It leaves the count untouched, so
                            // it counts as missed.
                            Timber.v(e);
                        }

                        @Override
                        public void onSuccess() {
                            missedHeartbeats = 0;
                        }
                    };
                    request.send();
                }
            }, 5000, 5000);
        }
    }

    @Override
    public void send(SafeJsonArray event) {
        // Before the first connect() there is no socket, so the event is logged and dropped.
        if (socket == null) {
            Exception exception = new Exception("Expected ws to be available");
            Timber.w(exception);
            return;
        }
        socket.send(event.toString());
    }

    public CompletableFuture<Void> connect() {
        // Only a DISCONNECTED transport can connect. Other states get a failed future rather than
        // an exception.
        if (!state.equals(ConnectionState.DISCONNECTED)) {
            Exception exception = new Exception("Unexpected state");
            Timber.w(exception);
            return CompletableFuture.failedFuture(new Exception("Unexpected state"));
        }
        setState(ConnectionState.CONNECTING);
        // Clears any count left from an earlier connection so the new heartbeat starts fresh.
        missedHeartbeats = 0;
        SocketManager manager = SocketManager.getInstance();
        String socketId = manager.socketId;
        String url = baseUrl + (socketId != null ? String.format("?socketIdentifier=%s", socketId) : "");
        Timber.v("%s transport connecting to '%s'", transportName, url);
        CompletableFuture<Void> future = new CompletableFuture<>();
        try {
            Request request = new Request.Builder().url(url).build();
            socket = httpClient.newWebSocket(request, new WebSocketListener() {

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    // Ignored once already DISCONNECTED, for example the echo of a local close().
                    if (state.equals(ConnectionState.DISCONNECTED)) {
                        return;
                    }
                    // The state is set before close(), so the base close skips its work while this
                    // class still stops the heartbeat and closes the socket. A close before onOpen
                    // fails the pending connect future.
                    setState(ConnectionState.DISCONNECTED);
                    close();
                    Timber.v("%s transport closed: %s (%s)", transportName, code, reason);
                    if (!future.isDone()) {
                        future.completeExceptionally(new Exception("WebSocket transport closed"));
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // A close that the server began: onClosed's close() answers it.
                    onClosed(webSocket, code, reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable error, Response response) {
                    if (state.equals(ConnectionState.DISCONNECTED)) {
                        return;
                    }
                    setState(ConnectionState.DISCONNECTED);
                    close();
                    Timber.v("%s transport failure", transportName);
                    if (!future.isDone()) {
                        // A failure before the socket opened fails connect() with the underlying
                        // error.
                        future.completeExceptionally(error);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String body) {
                    SafeJsonArray event;
                    try {
                        // Each text frame must be one JSON array. A malformed frame is logged and
                        // dropped, and the connection stays up.
                        event = new SafeJsonArray(body);
                    } catch (Exception e) {
                        Timber.w(e);
                        return;
                    }
                    SocketManager.getInstance().onMessage(event);
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // A socket that opens after close() does not bring the transport back.
                    if (state.equals(ConnectionState.DISCONNECTED)) {
                        return;
                    }
                    // Entering CONNECTED calls onConnected, which starts the heartbeat.
                    setState(ConnectionState.CONNECTED);
                    if (future.isDone()) {
                        Timber.w(new Exception("Completable future already done.. odd"));
                    } else {
                        future.complete(null);
                    }
                }

            });
            return future;
        } catch (Exception ex) {
            // Building the request or starting the socket can throw, for example on a malformed
            // URL. Returning to DISCONNECTED lets a later connect() proceed.
            setState(ConnectionState.DISCONNECTED);
            return CompletableFuture.failedFuture(ex);
        }
    }
}

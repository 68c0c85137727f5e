/*
 * Holds the connection state and logging shared by the HTTP polling and WebSocket transports, and
 * leaves sending and the connected hook to subclasses. Every state change goes through setState.
 * On entering CONNECTED it fires onConnected. It then asks the SocketManager to disconnect with an
 * error when the manager's current transport has dropped while the manager itself is not
 * DISCONNECTED.
 */
package app.transport;

import app.core.json.SafeJsonArray;
import app.socket.CloseReason;
import app.socket.ConnectionState;
import app.socket.SocketManager;

import f.f.d.j.e.k.AppHelpers;

import timber.log.Timber;

public abstract class BaseTransport {

    // Shared by all transports; each subclass overwrites it when its class is loaded
    public static String transportName = "Base";
    // The server's base address; the system property "server.url" points the app at another one
    public static String serverUrl = System.getProperty("server.url", "https://api.messaging.example/v2");
    public String baseUrl;
    public ConnectionState state = ConnectionState.DISCONNECTED;

    public abstract void send(SafeJsonArray event);

    public abstract void onConnected();

    public void close() {
        if (state.equals(ConnectionState.DISCONNECTED)) {
            Timber.v("Already closed %s transport", transportName);
            return;
        }
        // Going through setState rather than assigning the field lets the manager notice the drop.
        setState(ConnectionState.DISCONNECTED);
        Timber.v("Forcefully closed %s transport", transportName);
    }

    public void setState(ConnectionState state) {
        // Setting the same state again does nothing, so onConnected runs once per move into
        // CONNECTED and the manager check follows only real changes.
        if (state.equals(this.state)) {
            return;
        }
        this.state = state;
        Timber.v("%s transport connection state changed: %s", transportName, AppHelpers.stateName(state));
        if (state.equals(ConnectionState.CONNECTED)) {
            onConnected();
        }
        SocketManager manager = SocketManager.getInstance();
        BaseTransport transport = manager.transport;
        // This checks the manager's current transport, which need not be this instance.
        if (transport != null && transport.state.equals(ConnectionState.DISCONNECTED) && !manager.state.equals(ConnectionState.DISCONNECTED)) {
            manager.disconnect(CloseReason.ERROR);
        }
    }
}

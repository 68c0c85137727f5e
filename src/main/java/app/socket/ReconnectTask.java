/*
 * Timer task that clears SocketManager's pending reconnect timer, then calls connect.
 */
package app.socket;

import java.util.TimerTask;

public class ReconnectTask extends TimerTask {
    public final SocketManager socket;

    public ReconnectTask(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        socket.reconnectTimer = null;
        socket.connect();
    }
}

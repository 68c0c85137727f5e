/*
 * Connection phases that SocketManager.setState moves between.
 */
package app.socket;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
}

/*
 * Why a connection closed, as passed to SocketManager.disconnect and carried in SyncState.
 */
package app.socket;

public enum CloseReason {
    ERROR,
    DENIED,
    REQUESTED,
}

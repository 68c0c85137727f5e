package app.model;

import app.socket.CloseReason;

/**
 * Connection change event: connected or not, the syncing flag, whether a loss is temporary, and
 * the CloseReason.
 */
public class SyncState {

	public boolean connected = false;

	public boolean syncing = false;

	public boolean temporary = false;

	public CloseReason closeReason;
}

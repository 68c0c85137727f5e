package app.model;

import app.socket.CloseReason;

/**
 * Tracks load, sync and failure state together with a CloseReason.
 */
public class SyncState {

	public boolean loaded = false;

	public boolean syncing = false;

	public boolean failed = false;

	public CloseReason profile;
}

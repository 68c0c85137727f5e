package app.model;

/**
 * Tells that a match was removed: the dismissed flag and the match id.
 */
public class TimedFlag {

	public boolean dismissed = false;

	public long matchId;
}

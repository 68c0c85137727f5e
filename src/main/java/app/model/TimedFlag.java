package app.model;

/**
 * Holds a dismissed flag and its timestamp.
 */
public class TimedFlag {

	public boolean dismissed = false;

	public long timestamp;
}

package app.model;

/**
 * Holds per-user flags for blocked, muted, reported and archived, all false by default.
 */
public class ConsentFlags {

	public boolean blocked = false;

	public boolean muted = false;

	public boolean reported = false;

	public boolean archived = false;
}

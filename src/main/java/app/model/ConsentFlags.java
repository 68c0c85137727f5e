package app.model;

/**
 * Local user update event: flags for a changed location, premium state (muted), profile or
 * authentication, all false by default.
 */
public class ConsentFlags {

	public boolean locationChanged = false;

	public boolean muted = false;

	public boolean profileChanged = false;

	public boolean authenticationChanged = false;
}

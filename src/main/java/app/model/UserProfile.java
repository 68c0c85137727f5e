package app.model;

/**
 * Holds a user id, an optional timestamp and a verified flag.
 */
public class UserProfile {

	public String id;

	public Long timestamp;

	public boolean verified = false;
}

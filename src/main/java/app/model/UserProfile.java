package app.model;

/**
 * Chat typing event: the chat id (name) or match id (timestamp), and the typing flag (verified).
 */
public class UserProfile {

	public String name;

	public Long timestamp;

	public boolean verified = false;
}

package app.model;

/**
 * Chat typing event: the chat id or the match id, and the typing flag.
 */
public class UserProfile {

	public String chatIdentifier;

	public Long matchId;

	public boolean typing = false;
}

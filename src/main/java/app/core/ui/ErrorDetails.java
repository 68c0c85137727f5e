package app.core.ui;

/**
 * The current chat: its identifier, the partner's user identifier and the chat type (1 video, 2
 * text, 0 unknown).
 */
public class ErrorDetails {
	public byte chatType;
	public String partnerUserIdentifier;
	public String chatIdentifier;
}

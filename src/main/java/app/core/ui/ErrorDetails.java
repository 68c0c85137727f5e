package app.core.ui;

/**
 * The current chat: details is the chat identifier, message the partner's user identifier and
 * code the chat type (1 video, 2 text, 0 unknown).
 */
public class ErrorDetails {
	public byte code;
	public String message;
	public String details;
}

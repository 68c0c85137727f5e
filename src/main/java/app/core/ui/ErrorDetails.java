package app.core.ui;

/**
 * Error code, message and details carried together.
 */
public class ErrorDetails {
	public byte code;
	public String message;
	public String details;
}

package app.model;

/**
 * Wraps a single user identifier.
 */
public class Identifier {

	public String userIdentifier;

	public Identifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}
}

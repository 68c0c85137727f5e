package app.core;

/**
 * Holds a user identifier as key with the user's avatar URL and optional name.
 */
public class KeyValuePair {
	public String key;
	public String avatarUrl;
	public String name;
	
	public KeyValuePair(String key) {
		this.key = key;
	}
}

package app.core;

/**
 * Holds a key with an optional display label and value.
 */
public class KeyValuePair {
	public String key;
	public String label;
	public String value;
	
	public KeyValuePair(String key) {
		this.key = key;
	}
}

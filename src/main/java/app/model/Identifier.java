package app.model;

/**
 * Wraps a single string value.
 */
public class Identifier {

	public String v;

	public Identifier(String v) {
		this.v = v;
	}
}

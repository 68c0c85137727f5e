/*
 * Holds one public active flag, which stays false until set.
 */
package app.model;

public class FlagSet {

	public boolean active;
}

/*
 * Empty class with no fields or methods, only the default constructor.
 */
package app.model;

public class ReservedMarker {
}

package i.a;

/**
 * Read side of a stored country filter: its country code, and whether it is on or required.
 */
public interface SessionDataInterface {
    boolean isActive();
    /**
     * getName returns the country code, which is the primary key.
     */
    String getName();
    boolean isVerified();
}

package i.a;

/**
 * Read side of the ParticipantModel fields, implemented by the managed proxy.
 */
public interface ParticipantModelInterface {
    /**
     * Ids are bytes, and the proxy cuts the stored long to fit.
     */
    byte getId();
    String getName();
}

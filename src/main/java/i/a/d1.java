package i.a;

/**
 * Read side of the ParticipantModel fields, implemented by the managed proxy.
 */
public interface d1 {
    byte a();
    String b();
}

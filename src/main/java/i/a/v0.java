package i.a;

/**
 * Read side of the ProfileModel fields (gender, firstName, age, avatar), implemented by the proxy.
 */
public interface v0 {
    byte B();
    String D();
    Integer r();
    String w();
}

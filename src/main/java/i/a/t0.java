package i.a;

/**
 * Getters that a GeoModel proxy reads from its row; g and z are latitude and longitude, nullable.
 */
public interface t0 {
    Double g();

    Double z();

    String c();

    String j();

    String t();
}

package i.a;

/**
 * Getters that a GeoModel proxy reads from its row; latitude and longitude are nullable.
 */
public interface GeoModelInterface {
    Double getLatitude();

    Double getLongitude();

    /**
     * The string getters can also return null, because the proxy stores null cells.
     */
    String getCountryCode();

    String getCity();

    String getRegion();
}

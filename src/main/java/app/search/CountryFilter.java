/*
 * Plain holder for one country's code and its enabled and required flags, both false until set.
 */
package app.search;

public class CountryFilter {

    public CountryFilter() {

    }

    public String countryCode;
    public boolean required = false;
    public boolean enabled = false;

    public boolean getRequired() {
        return required;
    }
    public boolean getEnabled() {
        return enabled;
    }

}
